/*
 * Delivers an event's completion to the handler's timer as a Runnable, and does nothing if that
 * timer is null when it runs.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.model.event.AbstractEventModel;

class FinishRunnable implements Runnable {

	private final AbstractEventModel event;
	final TimedEventHandler p;

	FinishRunnable(TimedEventHandler owner, AbstractEventModel event) {
		p = owner;
		this.event = event;
	}

	@Override
	public void run() {
		if (p.timer != null)
			p.timer.onFinish(event);
	}

}
