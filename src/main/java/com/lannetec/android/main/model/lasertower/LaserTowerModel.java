/*
 * Holds one level's settings: a name, a description, a level and three integer tuning values,
 * decAttackPer, decAttackDist and minAttackPer. The class only stores and returns these values and
 * never combines them.
 */
package com.lannetec.android.main.model.lasertower;

public class LaserTowerModel {

	private String name;
	private String description;
	private int level;
	/**
	 * These three ints start at 0 and accept any value, including negatives; no range is enforced.
	 */
	private int decAttackPer;
	private int decAttackDist;
	private int minAttackPer;

	public int getDecAttackDist() {
		return decAttackDist;
	}

	public int getDecAttackPer() {
		return decAttackPer;
	}

	public String getDescription() {
		return description;
	}

	public int getLevel() {
		return level;
	}

	public int getMinAttackPer() {
		return minAttackPer;
	}

	public String getName() {
		return name;
	}

	public void setDecAttackDist(int decAttackDist) {
		this.decAttackDist = decAttackDist;
	}

	public void setDecAttackPer(int decAttackPer) {
		this.decAttackPer = decAttackPer;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMinAttackPer(int minAttackPer) {
		this.minAttackPer = minAttackPer;
	}

	public void setName(String name) {
		this.name = name;
	}

}
