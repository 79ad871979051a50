/*
 * Base for dispatched game events; EventDispatcher fills in the type and time just before posting.
 */
package com.lannetec.android.game.schedule;

public abstract class Event {

	private int type;
	/**
	 * 事件触发的时间点<br>
	 * 
	 */
	private long time;

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
