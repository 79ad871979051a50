/*
 * Runs buff props as countdowns: each prop added through addAppreciationProp gets its own
 * PropCountdownTimer, scheduled by the base manager, and that timer reports ticks and the finish
 * back here.
 */
package com.lannetec.android.game.countdown;

import com.lannetec.android.game.prop.AppreciationProp;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.timer.TimedTask;

public class AppreciationCountdown extends CountdownHolder{
	
	public AppreciationCountdown(BaseActivity activity) {
		super(activity);
	}
	
	@Override
	public void onDestory() {

	}
	@Override
	public void removeProp(String id) {
		super.removeProp(id);
	}

	@Override
	protected TimedTask createTimer(AppreciationProp prop) {
		// The prop is passed both as the entity context and as the prop to report, with an
		// interval of 1000.
		return new PropCountdownTimer(this, prop, 1000, prop);
	}

	public void addAppreciationProp(AppreciationProp prop) {
		super.addProp(prop);
	}

}
