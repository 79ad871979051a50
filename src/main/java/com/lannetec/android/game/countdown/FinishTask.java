/*
 * Runnable posted by notifyFinish that hands the expired prop to the holder's listener, skipping
 * the call if no listener is set when it runs.
 */
package com.lannetec.android.game.countdown;

import com.lannetec.android.game.prop.AppreciationProp;

class FinishTask implements Runnable {
	final CountdownHolder owner;
	private final AppreciationProp prop;

	FinishTask(CountdownHolder owner, AppreciationProp prop) {
		this.owner = owner;
		this.prop = prop;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onFinish(prop);
		}
	}
}
