/*
 * Describes one timed area attack: its duration, attack period, per-hit damage value, cover
 * radius, and start and end grid ids. Setting the duration also stamps the start time from the
 * system clock and sets the end time to start plus duration, so the time window is fixed at the
 * moment of that call. The other setters only store their values.
 */
package com.lannetec.android.main.model.starStorm;

public class StarStormAttackModel {

	/**
	 * 持续时间(毫秒)
	 */
	private long duraTime;
	
	/**
	 * 攻击周期
	 */
	private long attackPeriod;
	
	/**
	 * 单次攻击伤害百分比
	 */
	private int damagePer;
	
	/**
	 * 覆盖半径
	 */
	private int coverRadius;
	
	/**
	 * 开始时间
	 */
	private long mStartTime;
	
	/**
	 * 结束时间
	 */
	private long mEndTime;
	
	/**
	* 起点gridid
	*/
	private long lGridId;
	
	/**
	 * 终点gridid
	 */
	private long tGridId;
	
	/**
	 * 计算开始时间和结束时间
	 */
	private void calutate()
	{
		// Uses wall-clock milliseconds; if setDuraTime(5000) runs when the clock reads 1000, start
		// becomes 1000 and end becomes 6000.
		mStartTime = System.currentTimeMillis();
		mEndTime = mStartTime + getDuraTime();
	}

	/**
	 * 返回攻击周期
	 * @return
	 */
	public long getAttackPeriod() {
		return attackPeriod;
	}

	/**
	 * 返回覆盖半径
	 * @return
	 */
	public int getCoverRadius() {
		return coverRadius;
	}

	/**
	 * 返回单次攻击伤害百分比
	 * @return
	 */
	public int getDamagePer() {
		return damagePer;
	}

	/**
	 * 返回持续时间
	 * @return
	 */
	public long getDuraTime() {
		return duraTime;
	}

	/**
	 * 返回结束时间
	 * @return
	 */
	public long getEndTime() {
		return mEndTime;
	}

	/**
	 * 返回开始时间
	 * @return
	 */
	public long getStartTime() {
		return mStartTime;
	}

	public long getlGridId() {
		return lGridId;
	}

	public long gettGridId() {
		return tGridId;
	}

	/**
	 * 设置攻击周期
	 * @param attackPeriod
	 */
	public void setAttackPeriod(long attackPeriod) {
		this.attackPeriod = attackPeriod;
	}

	/**
	 * 设置覆盖半径
	 * @param coverRadius
	 */
	public void setCoverRadius(int coverRadius) {
		this.coverRadius = coverRadius;
	}

	/**
	 * 设置单次攻击伤害百分比
	 * @param damagePer
	 */
	public void setDamagePer(int damagePer) {
		this.damagePer = damagePer;
	}

	/**
	 * 设置持续时间
	 * @param duraTime
	 */
	public void setDuraTime(long duraTime) {
		// The field must be assigned before calutate runs, because calutate reads it through
		// getDuraTime; each call restarts the window from the current time.
		this.duraTime = duraTime;
		
		calutate();
	}

	public void setlGridId(long lGridId) {
		this.lGridId = lGridId;
	}

	public void settGridId(long tGridId) {
		this.tGridId = tGridId;
	}
	
}
