/*
 * Records one invasion move as a source grid id, a target grid id and a duration, all longs with
 * plain accessors that stay 0 until set.
 */
package com.lannetec.android.main.model.cityobelisk;

public class InvasionCityModel {
	// 耗时
	private long duration;
	// 目标id
	private long endGridId;
	// 源id
	private long fromGridId;

	public long getDuration() {
		return duration;
	}

	public long getEndGridId() {
		return endGridId;
	}

	public long getFromGridId() {
		return fromGridId;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEndGridId(long endGridId) {
		this.endGridId = endGridId;
	}

	public void setFromGridId(long fromGridId) {
		this.fromGridId = fromGridId;
	}

}
