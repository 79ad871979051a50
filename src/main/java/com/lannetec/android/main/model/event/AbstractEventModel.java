/*
 * Base for timed events; setting the remaining or total time recomputes the end time from the
 * current clock and the start time as end minus total.
 */
package com.lannetec.android.main.model.event;

public class AbstractEventModel {
	private long mEndTime;
	private long mStartTime;
	protected String eventId;
	protected long totalTime;
	private long remainingTime;

	/**
	 * With remaining 30000 and total 60000 at clock T, end is T+30000 and start is T-30000; each
	 * call rereads the clock, so the last setter called fixes the times.
	 */
	private void calutate() {
		mEndTime = System.currentTimeMillis() + getRemainingTime();
		mStartTime = mEndTime - getTotalTime();
	}

	public long getEndTime() {
		return mEndTime;
	}

	public String getEventId() {
		return eventId;
	}

	public long getRemainingTime() {
		return remainingTime;
	}

	public long getStartTime() {
		return mStartTime;
	}


	public long getTotalTime() {
		return totalTime;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
		calutate();
	}

	public void setTotalTime(long value) {
		totalTime = value;
		calutate();
	}

}
