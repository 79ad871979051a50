/*
 * Runs Actions on worker threads fed from a shared queue, and drives timed Tasks through a
 * single-thread ticker. submit appends to pendingActions and wakes a waiting worker. TickRunnable
 * scans the task list every 220 ms and feeds due tasks back through submit. Each list is guarded
 * by locking on the list itself.
 */
package com.lannetec.android.game.schedule;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * 定时器或调度器
 * 任务方式支持：
 *   间隔周期或时间点
 *   无限重复、固定次数、一次
 */
public class Scheduler {

	/**
	 * Built when the class loads, which starts its two workers and its ticker.
	 */
	private static Scheduler instance = new Scheduler(2);

	private int idleCount = 0;
	private Worker workers[];
	private Runnable tickTask;
	private ScheduledExecutorService timer;
	
	// 待执行的动作队列
	private LinkedList<Action> pendingActions = new LinkedList<Action>();
	/**
	 * Package-private so TickRunnable can iterate it; any access must hold its lock.
	 */
	LinkedList<Task> tasks = new LinkedList<Task>();

	/**
	 * Every constructed Scheduler starts its own threads, apart from the shared instance.
	 */
	public Scheduler() {
		this(2);
	}

	public Scheduler(int workerCount) {
		tickTask = new TickRunnable(this);
		workers = new Worker[workerCount];
		timer = Executors.newScheduledThreadPool(1);
		// First tick after 100 ms, then every 220 ms; this sets the timing granularity of every
		// Task.
		timer.scheduleAtFixedRate(tickTask, 100, 220, TimeUnit.MILLISECONDS);
		this.idleCount = workerCount;
		for (int i = 0; i < workerCount; i++) {
			workers[i] = new Worker("Command Worker - " + i);
			workers[i].start();
		}
	}

	public static Scheduler getInstance() {
		return instance;
	}

	/**
	 * 提交任务
	 * 
	 * @param action
	 */
	public void submit(Action action) {
		synchronized (pendingActions) {
			pendingActions.addLast(action);
			// One action was added, so waking one worker is enough.
			pendingActions.notify();
		}
	}
	
	public void addTask(Task task) {
		synchronized (tasks) {
			tasks.add(task);
		}
	}
	
	public void removeTask(Task task) {
		synchronized (tasks) {
			tasks.remove(task);
		}
	}

	private class Worker extends Thread {

		public Worker(String threadName) {
			this.setName(threadName);
		}

		@Override
		public void run() {
			try {
				while (true) {
					Action task;
					synchronized (pendingActions) {
						while (pendingActions.isEmpty()) {
							try {
								// Counts workers that are not waiting; it changes only under the
								// pendingActions lock.
								idleCount--;
								pendingActions.wait();
								idleCount++;
							} catch (InterruptedException ie) {
								// An interrupt while waiting, as finalize sends, ends the worker.
								return;
							}
						}
						task = pendingActions.removeFirst();
					}
					try {
						task.action();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finalize() {
		if (workers != null) {
			for (int i = 0; i < workers.length; i++) {
				try {
					workers[i].interrupt();
				} catch (Exception e) {
					System.err.println("While interrupting thread: "
							+ e.getMessage());
				}
			}
			try {
				timer.shutdownNow();
			} catch (Exception e) {
				System.err.println("While interrupting thread: "
						+ e.getMessage());
			}
		}
	}
}
