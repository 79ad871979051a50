/*
 * Callback that Timer calls each cycle with the object it was given.
 */
package com.lee.tool.db;

/**
 * 抽象周期触发动作的接口
 */
public interface TimerListener {

	public void TimerEvent(Object object); 

}
