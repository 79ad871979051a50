/*
 * Plain data holder for an optical prism tower's name and level; name is null and level 0 until
 * set.
 */
package com.lannetec.android.main.model.OpticalPrism;

/**
 * 光棱塔信息：名字和等级
 */
public class OpticalPrismModel {
	private String name;
	private int level;

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

}
