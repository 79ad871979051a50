/*
 * Callback for prop countdowns, called by the posted tick and finish tasks with the prop
 * concerned.
 */
package com.lannetec.android.game.countdown;

import com.lannetec.android.game.prop.AppreciationProp;

public interface CountdownListener {
	public void onTick(long millisUntilFinished, AppreciationProp prop);
	public void onFinish(AppreciationProp prop);
}
