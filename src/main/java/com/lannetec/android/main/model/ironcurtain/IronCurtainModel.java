/*
 * Holds a level's settings plus two time windows that are stamped when their lengths are set.
 * setCdTime and setDuraTime each store a length and then start a window at the current wall-clock
 * millisecond, with the end at that moment plus the length, so lengths act as milliseconds. The
 * start and end getters return 0 until the matching setter has run. Calling a setter again
 * restarts its window from the new moment.
 */
package com.lannetec.android.main.model.ironcurtain;

public class IronCurtainModel {
	private String name;
	private String description;
	private int level;
	private long cdTime;
	private long duraTime;
	private long useGridId;
	private long mCdStartTime;
	private long mCdEndTime;
	private long mDuraStartTime;
	private long mDuraEndTime;

	/**
	 * For example, called at 1,000,000 with duraTime 5000, this sets the start to 1,000,000 and
	 * the end to 1,005,000.
	 */
	private void calutate1() {

		mDuraStartTime = System.currentTimeMillis();
		mDuraEndTime = mDuraStartTime + getDuraTime();
	}

	private void calutate2() {

		mCdStartTime = System.currentTimeMillis();
		mCdEndTime = mCdStartTime + getCdTime();
	}

	public long getCdEndTime() {
		return mCdEndTime;
	}

	public long getCdStartTime() {
		return mCdStartTime;
	}

	public long getCdTime() {
		return cdTime;
	}

	public String getDescription() {
		return description;
	}

	public long getDuraEndTime() {
		return mDuraEndTime;
	}

	public long getDuraStartTime() {
		return mDuraStartTime;
	}

	public long getDuraTime() {
		return duraTime;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public long getUseGridId() {
		return useGridId;
	}

	public void setCdTime(long cdTime) {
		this.cdTime = cdTime;
		// calutate2 reads the length back through getCdTime, so the field must be assigned before
		// the call or the window would use the old length.
		calutate2();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuraTime(long duraTime) {
		this.duraTime = duraTime;
		calutate1();
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUseGridId(long useGridId) {
		this.useGridId = useGridId;
	}

}
