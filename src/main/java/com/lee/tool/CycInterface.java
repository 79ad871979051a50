/*
 * Callback that CycThread runs once every getWaitTime ticks of 100 ms.
 */
package com.lee.tool;

public interface CycInterface {

	/**
	 * 时间单位0.1秒；
	 * @return
	 */
	public int getWaitTime();
	
	public void onDo();

}
