/*
 * Holds the timing state TickRunnable reads: end is the due time, loop the remaining runs, and
 * delay the gap added on each reschedule.
 */
package com.lannetec.android.game.schedule;

/**
 * 定时任务<br>
 * 动作在Action中实现<br>
 */
public abstract class Task implements Action {

	/**
	 * 间隔时长
	 */
	protected long delay;
	/**
	 * 剩余执行次数，-1为无限
	 */
	protected int loop;
	/**
	 * 下次执行的时间点
	 */
	protected long end;

	/**
	 * 带有间隔点描述
	 * 
	 * @param loop
	 * @param delay
	 */
	public Task(int loop, long delay) {
		this.delay = delay;
		this.loop = loop;
		this.end = System.currentTimeMillis() + delay;
	}

	/**
	 * 无间隔时长的描述，只有结束时间
	 * 
	 * @param end
	 */
	public Task(long end) {
		// delay stays 0, so a reschedule is due at once; loop 1 means a single run.
		this.end = end;
		loop = 1;
	}

	public long getDelay() {
		return delay;
	}

	public long getEnd() {
		return end;
	}

	public int getLoop() {
		return loop;
	}

	public long remain() {
		return end - System.currentTimeMillis();
	}

	public void setLoop(int loop) {
		this.loop = loop;
		// Also moves end to now + delay, which is how TickRunnable schedules the next run.
		this.end = System.currentTimeMillis() + delay;
	}

}
