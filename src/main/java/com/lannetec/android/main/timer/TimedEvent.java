/*
 * Timed task bound to an event model: start and end come from the event, which subclasses then
 * read through the event field.
 */
package com.lannetec.android.main.timer;

import com.lannetec.android.main.model.event.AbstractEventModel;

/**
 * Timed task for Event
 */
public abstract class TimedEvent extends TimedTask{
	
	protected AbstractEventModel event;

	public TimedEvent(AbstractEventModel event, long delay) {
		super(event.getStartTime(), event.getEndTime(), delay);
		this.event = event;
	}
}
