/*
 * Timed entity created once per prop by AppreciationCountdown; on each tick and at the end it
 * calls back into its owner, which posts the event toward the listener.
 */
package com.lannetec.android.game.countdown;

import com.lannetec.android.game.base.BaseGameEntity;
import com.lannetec.android.game.prop.AppreciationProp;

class PropCountdownTimer extends BaseGameEntity {

	final AppreciationCountdown owner;
	private final AppreciationProp prop;

	PropCountdownTimer(AppreciationCountdown owner, AppreciationProp context,
			long interval, AppreciationProp prop) {
		super(context, interval);
		this.owner = owner;
		this.prop = prop;
	}

	@Override
	public void onFinish() {
		// The prop is removed by name before any notice, so its name is freed for a new addProp
		// even when no listener is set.
		owner.removeProp(prop.getName());
		if (owner.listener != null) {
			owner.notifyFinish(prop);
		}
	}

	@Override
	public void onTick(long millisUntilFinished, int number) {
		if (owner.listener != null) {
			owner.notifyTick(millisUntilFinished, prop);
		}
	}
}
