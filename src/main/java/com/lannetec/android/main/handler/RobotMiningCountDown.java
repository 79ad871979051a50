/*
 * Countdown task for one robot mining event. When it finishes, it removes the event from its
 * RobotMiningManager and sends the event id through OutdoorGamePresenter.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.RobotMiningEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class RobotMiningCountDown extends TimedEvent {
    final RobotMiningManager owner;

	RobotMiningCountDown(RobotMiningManager owner, AbstractEventModel event,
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
		// The cast requires a RobotMiningEventModel.
		facade.sendEvent(3014, 2,
				((RobotMiningEventModel) event).getEventId());
	}

	/**
	 * Ticks are ignored, so no progress is forwarded anywhere while mining runs.
	 */
	@Override
	public void onTick(long remainingTime, int progress) {
	}
}
