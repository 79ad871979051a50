/*
 * One unit of work that Scheduler workers take from the queue and run.
 */
package com.lannetec.android.game.schedule;

/**
 * 由调度器的工作线程执行的动作
 */
public interface Action {

	public void action();

}
