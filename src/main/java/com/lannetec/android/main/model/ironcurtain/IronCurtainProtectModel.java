/*
 * Tracks one timed window: setDuraTime stores the length, stamps the start as the current
 * millisecond and sets the end to start plus length; both times stay 0 before the first call.
 */
package com.lannetec.android.main.model.ironcurtain;

public class IronCurtainProtectModel {
	private long duraTime;
	private long mStartTime;
	private long mEndTime;

	private void calutate() {

		mStartTime = System.currentTimeMillis();
		mEndTime = mStartTime + getDuraTime();
	}

	public long getDuraTime() {
		return duraTime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setDuraTime(long duraTime) {
		this.duraTime = duraTime;
		calutate();
	}
	
	

}
