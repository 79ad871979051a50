/*
 * Countdown task for one missile production event owned by a ProductionMissileManager. On finish
 * it removes the event and sends its id through OutdoorGamePresenter. While running, it forwards
 * ticks to scheduleTick only when the manager's shown timer is on the event's grid.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.ProductionMissileEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class ProductionMissileCountDown extends TimedEvent {
    final ProductionMissileManager owner;

	ProductionMissileCountDown(ProductionMissileManager owner, AbstractEventModel event,
							   long tickInterval) {
		super(event, tickInterval);
		this.owner = owner;
	}

	/**
	 * when event finished, remove it and report it to the server
	 */
	@Override
	public void onFinish() {
		owner.removeEvent(event.getEventId());
		OutdoorGamePresenter facade = (OutdoorGamePresenter) owner
				.getBaseActivity().getLocationManager()
				.getModule(OutdoorGamePresenter.class);
		// The cast requires a ProductionMissileEventModel; the event is already removed when it
		// runs.
		facade.sendEvent(3014, 2,
				((ProductionMissileEventModel) event).getEventId());
	}

	/**
	 * forward the remaining time of the currently shown production
	 */
	@Override
	public void onTick(long remainingTime, int progress) {
		// Ticks are dropped entirely while no timer is shown.
		if (owner.timer != null) {
			ProductionMissileEventModel buildEventModel = ((ProductionMissileEventModel) event);
			if (buildEventModel.getGridId() == owner.timer
					.getGridId()) {
                owner.scheduleTick(remainingTime, progress, buildEventModel);
			}
		}
	}
}
