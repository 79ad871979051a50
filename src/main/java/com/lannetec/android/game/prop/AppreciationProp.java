/*
 * Holds a buff prop's start, duration, expiry and effect on top of the common Prop data; the
 * values are set from outside, and nothing here keeps expiry tied to start plus duration.
 */
package com.lannetec.android.game.prop;

/**
 * 增益道具
 */
public class AppreciationProp extends Prop{
	//开始时间
	private long startTime;
	//有效期
	private long duration;
	//过期时间点
	private long expireTime;
	//效果
	private String effect;
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setEffect(String effect) {
		this.effect = effect;
	}
	public String getEffect() {
		return effect;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public long getDuration() {
		return duration;
	}
	public long getStartTime() {
		return startTime;
	}
}
