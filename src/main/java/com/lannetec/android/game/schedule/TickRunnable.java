/*
 * Ticker body that submits each due task to the workers and drops tasks whose run count has
 * reached 0.
 */
package com.lannetec.android.game.schedule;

import java.util.Iterator;

class TickRunnable implements Runnable {

	final Scheduler scheduler;

	TickRunnable(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		try {
			synchronized (scheduler.tasks) {
				Iterator<Task> iterator = scheduler.tasks.iterator();
				while (iterator.hasNext()) {
					Task task = iterator.next();
					if (task.remain() <= 0) {
						// A task with loop 3 runs three times (3→2, 2→1, 1→0, then removed). -1 is
						// only rescheduled and is never removed.
						if (task.getLoop() > 0) {
							task.setLoop(task.getLoop() - 1);
						} else {
							task.setLoop(task.getLoop()); //无限长为-1
						}
						scheduler.submit(task);
					}
					// Checked even when a task is not due, so a task added with loop 0 is removed
					// without running unless it is already due.
					if (task.getLoop() == 0) {
						iterator.remove();
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
