/*
 * Timed event holding a grid id, a start color and a finished color, both colors parsed to ints
 * through GeoUtils.parseColor.
 */
package com.lannetec.android.main.model.event;

import com.lannetec.android.main.GeoUtils;

public class GridColorEventModel extends AbstractEventModel {
	private int color;
	private int mFinishColor;
	private long mGridid;

	public int getColor() {
		return color;
	}

	public int getFinishedColor() {
		return mFinishColor;
	}
	public long getGridId() {
		return mGridid;
	}
	public void setColor(String value) {
		color = GeoUtils.parseColor(value);
	}
	/**
	 * Passing the same value to both makes start the current time and end that many milliseconds
	 * later.
	 */
	public void setDurationTime(long value) {
		setTotalTime(value);
		setRemainingTime(value);

	}
	public void setFinishedColor(String value) {
		mFinishColor = GeoUtils.parseColor(value);
	}
	/**
	 * Also sets the event id to the grid id as text, e.g. 42 becomes "42".
	 */
	public void setGridId(long gridId) {
		mGridid = gridId;
		setEventId(mGridid + "");
	}

}
