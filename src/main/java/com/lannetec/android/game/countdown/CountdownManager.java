/*
 * Keeps props keyed by their name and schedules one timed task per newly added prop on the shared
 * Scheduler; subclasses decide which task that is through createTimer.
 */
package com.lannetec.android.game.countdown;

import com.lannetec.android.game.prop.AppreciationProp;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.android.main.timer.TimedTask;

import java.util.HashMap;
import java.util.Map;

public abstract class CountdownManager extends BaseModule {
	
	private Map<String, AppreciationProp> props = 
			new HashMap<String, AppreciationProp>();
	
	private Scheduler timerHelper = Scheduler.getInstance();

	public CountdownManager(BaseActivity activity) {
		super(activity);
	}
	
	protected abstract TimedTask createTimer(AppreciationProp prop);
		  
	public void addProp(AppreciationProp prop) {
		// A prop whose name is already present is ignored, so a duplicate add neither replaces the
		// stored prop nor schedules a second timer.
		if (!props.containsKey(prop.getName())) {
			props.put(prop.getName(), prop);
			timerHelper.addTask(createTimer(prop));
		}
	}
	
	
	public void removeProp(String id) {
		// Only drops the map entry and leaves the scheduled task alone; once removed, the same
		// name can be added again and gets a new timer.
		props.remove(id);
	}

}
