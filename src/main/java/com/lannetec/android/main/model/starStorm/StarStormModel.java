/*
 * Holds the settings for a storm attack type: duration, attack period, per-hit damage value, cover
 * radius, build level, level, name, description and a per-level time step. Unlike
 * StarStormAttackModel, setting the duration here computes nothing; this class keeps no start or
 * end time, and no method combines the fields.
 */
package com.lannetec.android.main.model.starStorm;

public class StarStormModel {

	/**
	 * 持续时间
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
	 * 建造等级
	 */
	private int buildLevel;
	
	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 等级
	 */
	private int level;
	
	/**
	 * 名称
	 */
	private String name;
	
	/**
	 * 每级增加时间
	 */
	private long baseLevelAddTime;

	public long getAttackPeriod() {
		return attackPeriod;
	}

	public long getBaseLevelAddTime() {
		return baseLevelAddTime;
	}

	public int getBuildLevel() {
		return buildLevel;
	}

	public int getCoverRadius() {
		return coverRadius;
	}

	public int getDamagePer() {
		return damagePer;
	}

	public String getDescription() {
		return description;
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

	public void setAttackPeriod(long attackPeriod) {
		this.attackPeriod = attackPeriod;
	}

	/**
	 * Stored as given; no method in this class applies it to duraTime or level.
	 */
	public void setBaseLevelAddTime(long baseLevelAddTime) {
		this.baseLevelAddTime = baseLevelAddTime;
	}

	public void setBuildLevel(int buildLevel) {
		this.buildLevel = buildLevel;
	}

	public void setCoverRadius(int coverRadius) {
		this.coverRadius = coverRadius;
	}

	public void setDamagePer(int damagePer) {
		this.damagePer = damagePer;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * A plain assignment with no timestamps, so calling it never reads the clock.
	 */
	public void setDuraTime(long duraTime) {
		this.duraTime = duraTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
