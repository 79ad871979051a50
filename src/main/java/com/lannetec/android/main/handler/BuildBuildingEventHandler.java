/*
 * Tracks timed building events for one message id: the constructor resolves the map layer and
 * DrawRange modules, then registers a BuildBuildingObserver for attribute 5057 on the map module.
 * Server replies come back through startEvent and removeEvent. createTimer gives each added event
 * a BuildBuildingTimer, and onDestory unregisters the observer.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.BuildBuildingEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

/**
 * 建造建筑事件（5057）
 *
 */
public class BuildBuildingEventHandler extends TimedEventHandler {

	String tag = "Outdoor";

	/**
	 * Created in a field initializer, which runs after super(baseActivity), so the observer
	 * already exists when the constructor registers it.
	 */
	private Observer observer = new BuildBuildingObserver(this);

	MapLayers cityManager;
	DrawRange eventManager;

	public BuildBuildingEventHandler(BaseActivity baseActivity) {
		super(baseActivity);
		cityManager = (MapLayers) getBaseActivity()
				.getLocationManager().getModule(MapLayers.class);

		eventManager = (DrawRange) getBaseActivity()
				.getLocationManager().getChatModule()
				.managerOf(DrawRange.class);
		// 监听此消息
		getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5057, observer);
	}

	public void startEvent(BuildBuildingEventModel event) {
		super.addEvent(event);
	}

	@Override
	public void removeEvent(String eventId) {
		super.removeEvent(eventId);
	}

	@Override
	protected TimedTask createTimer(AbstractEventModel event) {

		return new BuildBuildingTimer(this, event, 800L);
	}

	@Override
	public void onDestory() {
		getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(observer);
	}
}
