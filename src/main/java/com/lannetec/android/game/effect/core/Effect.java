/*
 * Base state for a timed, stacking effect: setLevel sets expireTime from the clock plus duration,
 * and getRemaining counts down to that time.
 */
package com.lannetec.android.game.effect.core;

import com.lannetec.android.game.entity.Entity;

public abstract class Effect extends Entity {
	private long startTime;
	private int duration;
	private int level;
	private int stackCount;
	private int type;
	private long expireTime;

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getRemaining() {
		return expireTime - System.currentTimeMillis();
	}

	public void setStackCount(int stackCount) {
		this.stackCount = stackCount;
	}

	public int getType() {
		return type;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getLevel() {
		return level;
	}

	// Setting the level also restarts the expiry countdown
	public void setLevel(int level) {
		this.level = level;
		// Reads duration, so setDuration must come before setLevel or the countdown uses the older
		// duration.
		expireTime = System.currentTimeMillis() + duration;
	}

}
