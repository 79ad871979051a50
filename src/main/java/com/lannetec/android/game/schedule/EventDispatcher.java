/*
 * Stamps an event with the current time and the given type, then posts it on the default EventBus.
 */
package com.lannetec.android.game.schedule;

import org.greenrobot.eventbus.EventBus;

public class EventDispatcher {
	
	public static void dispatch(Event event, int type) {
		event.setTime(System.currentTimeMillis());
		event.setType(type);
		EventBus.getDefault().post(event);
	}
}
