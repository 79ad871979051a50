/*
 * Plain data holder for a build result's id, name and level; the strings start null and level 0
 * until set.
 */
package com.lannetec.android.main.model.energystation;

/**
 * 能量站建造结果
 */
public class EnergyStationBuildResultModel {
	// 建筑唯一id
	private String id;
	// 建筑名字
	private String name;
	// 当前等级
	private int level;

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

}
