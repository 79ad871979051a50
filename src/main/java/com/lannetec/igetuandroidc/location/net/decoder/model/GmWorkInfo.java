/*
 * Holds the state of one user's current commission as plain fields with getters and setters and no
 * logic linking them. A fresh object starts with state 0, start and end times of -1 and zero gold.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

/**
 * GmWorkInfo 当正委托活动的信息
 * 
 */
public class GmWorkInfo {
	private int state = 0; // 0：没有委托1：我的委托， 2：我的接单
	/**
	 * Start and end time default to -1 rather than 0, so an object whose times were never set can
	 * be told apart from one holding a real time.
	 */
	long startTime = -1;
	long workGridId;
	long currentGridId;
	long endTime = -1;
	String userId;
	long gold = 0;

	/**
	 * @return the currentGridId
	 */
	public long getCurrentGridId() {
		return currentGridId;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getGold() {
		return gold;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getState() {
		return state;
	}

	public long getWorkGridId() {
		return workGridId;
	}

	/**
	 * @param currentGridId
	 *            the currentGridId to set
	 */
	public void setCurrentGridId(long currentGridId) {
		this.currentGridId = currentGridId;
	}

	public String getUserId() {
		return userId;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setGold(long gold) {
		this.gold = gold;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWorkGridId(long workGridId) {
		this.workGridId = workGridId;
	}

}
