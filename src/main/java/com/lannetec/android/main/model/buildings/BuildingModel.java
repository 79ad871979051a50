package com.lannetec.android.main.model.buildings;

/**
 * One building of config/build.json: its type, name, icon (a drawable name) and instructions.
 */
public class BuildingModel {

	// 建筑类型
	private int buildingType;
	// 建筑名字
	private String name;
	// 图标
	private String icon;
	// 建筑说明
	private String instructions;

	public int getBuildingType() {
		return buildingType;
	}

	public String getIcon() {
		return icon;
	}

	public String getInstructions() {
		return instructions;
	}

	public String getName() {
		return name;
	}

	public void setBuildingType(int buildingType) {
		this.buildingType = buildingType;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public void setName(String name) {
		this.name = name;
	}

}
