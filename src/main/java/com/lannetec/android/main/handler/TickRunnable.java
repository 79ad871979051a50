/*
 * Carries one tick's grid id, progress and event to the handler's timer as a Runnable, passing the
 * values captured at construction.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.model.event.AbstractEventModel;

class TickRunnable implements Runnable {

	private final long gridId;
	private final int tickProgress;
	private final AbstractEventModel event;
	final TimedEventHandler p;

	TickRunnable(TimedEventHandler owner, long grid_id, int tickProgress,
			AbstractEventModel event) {
		p = owner;
		this.gridId = grid_id;
		this.tickProgress = tickProgress;
		this.event = event;
	}

	@Override
	public void run() {
		// A null timer at run time skips the tick.
		if (p.timer != null)
			p.timer.onTick(gridId, tickProgress, event);
	}

}
