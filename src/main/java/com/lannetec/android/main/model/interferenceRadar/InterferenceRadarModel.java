/*
 * Mutable value holder with a name, description, level and one more integer; each setter stores
 * its argument as given and each getter returns it, with no checks.
 */
package com.lannetec.android.main.model.interferenceRadar;

public class InterferenceRadarModel {

	/**
	 * Both strings stay null and both ints stay 0 until their setters run.
	 */
	private String name;
	private String description;
	private int level;
	private int interferePer;

	public String getDescription() {
		return description;
	}

	public int getInterferePer() {
		return interferePer;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInterferePer(int interferePer) {
		this.interferePer = interferePer;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

}
