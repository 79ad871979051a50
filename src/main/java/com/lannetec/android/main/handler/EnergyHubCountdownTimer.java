/*
 * Countdown for one energy hub event whose ticks do nothing, so only its end has any effect.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyHubEventModel;
import com.lannetec.android.main.timer.TimedEvent;

/**
 * 能量枢纽事件计时器
 * 倒计时结束，发送3014消息
 */
class EnergyHubCountdownTimer extends TimedEvent {

	final EnergyHubHandler p;

	EnergyHubCountdownTimer(EnergyHubHandler owner,
			AbstractEventModel event, long keepInUICacheTimeMillis) {
		super(event, keepInUICacheTimeMillis);
		this.p = owner;
	}

	@Override
	public void onTick(long tickProgress, int all) {
	}

	@Override
	public void onFinish() {

		// 移除事件
		p.removeEvent(event.getEventId());

		// Once the event is removed through the handler, the presenter is looked up by class on
		// every finish rather than held, and it receives 2 with the hub event's id.
		OutdoorGamePresenter presenter = (OutdoorGamePresenter) p.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);

		presenter.sendEvent(3014, 2, ((EnergyHubEventModel) event)
				.getEventId());

	}
}
