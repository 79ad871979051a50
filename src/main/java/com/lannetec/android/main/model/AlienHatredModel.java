/*
 * Holds hatred and attack values as plain fields. Setting the preparation time also fixes a start
 * and end time window from the current clock.
 */
package com.lannetec.android.main.model;

/**
 * 异星仇恨度
 */
public class AlienHatredModel {
	/**
	 * 敌对程度系数
	 */
	private int enmityCoefficient;
	/**
	 * 仇恨值
	 */
	private int enmityValue;
	/**
	 * 准备时间
	 */
	private long prepareTime;

	/**
	 * 攻击时间
	 */
	private long attackTime;
	
	/**
	 * 攻击等级
	 */
	private int attackLevel;

	/**
	 * 开始时间
	 */
	private long mStartTime;

	/**
	 * 结束时间
	 */
	private long mEndTime;
	
	/**
	 * 计算开始时间和结束时间
	 */
	private void calutate() {
		// The window opens at the moment of the call and closes prepareTime later; e.g.
		// prepareTime 5000 at clock T gives start T and end T + 5000, so the start is just the
		// current time recovered by subtraction.
		mEndTime = System.currentTimeMillis() + getPrepareTime();
		mStartTime = mEndTime - getPrepareTime();
	}

	public int getAttackLevel() {
		return attackLevel;
	}

	public long getAttackTime() {
		return attackTime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public int getEnmityCoefficient() {
		return enmityCoefficient;
	}

	public int getEnmityValue() {
		return enmityValue;
	}

	public long getPrepareTime() {
		return prepareTime;
	}

	public long getStartTime() {
		return mStartTime;
	}

	
	public void setAttackLevel(int attackLevel) {
		this.attackLevel = attackLevel;
	}

	public void setAttackTime(long attackTime) {
		this.attackTime = attackTime;
	}

	public void setEnmityCoefficient(int enmityCoefficient) {
		this.enmityCoefficient = enmityCoefficient;
	}

	public void setEnmityValue(int enmityValue) {
		this.enmityValue = enmityValue;
	}

	public void setPrepareTime(long prepareTime) {
		this.prepareTime = prepareTime;
		// Start and end are only refreshed here, so they stay 0 until the first call and are
		// re-based on the clock each time.
		calutate();
	}	
	
	
}
