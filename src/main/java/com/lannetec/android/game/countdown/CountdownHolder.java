/*
 * Adds listener delivery to the countdown manager: notifyTick and notifyFinish wrap their
 * arguments in a TickTask or FinishTask and post it through the activity's postToMain, so the
 * listener is called from those tasks rather than from the timer itself.
 */
package com.lannetec.android.game.countdown;

import com.lannetec.android.game.prop.AppreciationProp;
import com.lannetec.android.main.BaseActivity;

public abstract class CountdownHolder extends CountdownManager {
	/**
	 * May be null; the posted tasks read it only when they run, so the listener current at that
	 * moment decides who is told.
	 */
	protected CountdownListener listener;
	
	public CountdownHolder(BaseActivity activity) {
		super(activity);
	}
	
	protected void notifyTick(long millisUntilFinished, AppreciationProp Prop) {
		getBaseActivity().postToMain(new TickTask(this, millisUntilFinished, Prop));
	}
	
	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}
	
	protected void notifyFinish(AppreciationProp pi) {
		getBaseActivity().postToMain(new FinishTask(this, pi));
	}
	
}
