/*
 * Module that registers a BuildingLanguageObserver for attribute 6012 on the map module and owns
 * the cache that observer reads to avoid repeating bubbles per grid. onDestory unregisters the
 * observer after the base cleanup.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.base.TimedLruCache;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.Observer;

/**
 * 大楼气泡效果
 *
 */
public class BuildingLanguageHandler extends BaseModule {
	TimedLruCache<Long, Long> cache;
	private Observer observer = new BuildingLanguageObserver(this);

	public BuildingLanguageHandler(BaseActivity baseActivity) {
		super(baseActivity);
		getBaseActivity().getLocationManager().getMapModule().addAttrObserver(6012, observer);

		cache = new TimedLruCache<Long, Long>(60);
	}



	@Override
	public void onDestory() {
		super.onDestory();
		getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(observer);
	}
}
