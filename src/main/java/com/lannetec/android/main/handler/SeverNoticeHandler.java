/*
 * Module that creates a SeverNoticeObserver and registers it for attribute 1025 on the map module.
 * onDestory runs the base cleanup first, then unregisters the same observer instance.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.Observer;

/**
 * 服务器的公告显示
 *
 */
public class SeverNoticeHandler extends BaseModule {
	private Observer observer;

	public SeverNoticeHandler(BaseActivity baseActivity) {
		super(baseActivity);
		observer = new SeverNoticeObserver(this);
		getBaseActivity().getLocationManager().getMapModule().addAttrObserver(1025, observer);
	}


	@Override
	public void onDestory() {
		super.onDestory();
		getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(observer);
	}
}
