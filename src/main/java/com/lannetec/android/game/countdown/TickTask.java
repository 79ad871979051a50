/*
 * Runnable posted by notifyTick that carries one tick's remaining time and prop, and forwards both
 * to the holder's listener if one is set when it runs.
 */
package com.lannetec.android.game.countdown;

import com.lannetec.android.game.prop.AppreciationProp;

class TickTask implements Runnable {

	/**
	 * Captured when the tick is posted, so the listener gets that tick's value even if it runs
	 * later.
	 */
	private final long millisUntilFinished;
	private final AppreciationProp Prop;
	final CountdownHolder owner;

	TickTask(CountdownHolder owner, long millisUntilFinished, AppreciationProp Prop) {
		this.owner = owner;
		this.millisUntilFinished = millisUntilFinished;
		this.Prop = Prop;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onTick(millisUntilFinished, Prop);
		}
	}
}
