/*
 * Tracks outdoor build and upgrade events: the constructor resolves the map layer and DrawRange
 * modules, then registers an OutdoorBuildObserver and an OutdoorUpgradeObserver on the map module.
 * Both observers share this handler's tag, cityManager, startEvent and removeEvent. createTimer
 * gives each event an OutdoorEventTimer, and onDestory removes both observers.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.BaseEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

/**
 * 建造与升级事件（5050/5051）
 *
 */
public class OutdoorEventHandler extends TimedEventHandler {

	String tag = "Outdoor";

	/**
	 * Field initializers run after super(baseActivity), so both observers exist when the
	 * constructor registers them.
	 */
	private Observer buildObserver = new OutdoorBuildObserver(this);
	private Observer upgradeObserver = new OutdoorUpgradeObserver(this);

	MapLayers cityManager;
	private DrawRange eventManager;

	public OutdoorEventHandler(BaseActivity baseActivity) {
		super(baseActivity);
		cityManager = (MapLayers) getBaseActivity()
				.getLocationManager().getModule(MapLayers.class);

		eventManager = (DrawRange) getBaseActivity()
				.getLocationManager().getChatModule()
				.managerOf(DrawRange.class);
		// 监听此消息
		getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5050, buildObserver);
		getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5051, upgradeObserver);
	}

	public void startEvent(BaseEventModel event) {
		super.addEvent(event);
	}

	@Override
	public void removeEvent(String eventId) {
		super.removeEvent(eventId);
	}

	@Override
	protected TimedTask createTimer(AbstractEventModel event) {
		// Every event gets the same 800L, passed along with the owner.
		return new OutdoorEventTimer(this, event, 800L);
	}

	@Override
	public void onDestory() {
		getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(buildObserver);
		getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(upgradeObserver);
	}
}
