/*
 * Countdown task for one missile center event held by a MissileCenterManager. Finishing removes
 * the event and sends its id through OutdoorGamePresenter. Ticks are forwarded to scheduleTick
 * only for the grid the manager's timer shows.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MissleCenterEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class MissileCenterCountDown extends TimedEvent {
    final MissileCenterManager owner;

	MissileCenterCountDown(MissileCenterManager owner, AbstractEventModel event,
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
		// The cast requires the event to be a MissleCenterEventModel; the removal above has
		// already happened when it runs.
		facade.sendEvent(3014, 2,
				((MissleCenterEventModel) event).getEventId());
	}

	/**
	 * forward the remaining time of the currently shown missile center
	 */
	@Override
	public void onTick(long remainingTime, int progress) {
		// With no shown timer, every tick is dropped.
		if (owner.timer != null) {
			MissleCenterEventModel missleCenterEventModel = ((MissleCenterEventModel) event);
			if (missleCenterEventModel.getGridId() == owner.timer
					.getGridId()) {
				owner.scheduleTick(remainingTime, progress, missleCenterEventModel);
			}
		}
	}
}
