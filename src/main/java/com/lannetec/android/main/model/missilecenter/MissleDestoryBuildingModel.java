/*
 * Identifies a building by grid id, mineral colour string and integer building type, each held as
 * a plain value.
 */
package com.lannetec.android.main.model.missilecenter;

@SuppressWarnings("serial")
public class MissleDestoryBuildingModel  {
	
	private long gridId;
	
	private String mineralColor;
	
	/**
	 * The integer codes for this field are not defined in this class.
	 */
	private int buildingType;

	public int getBuildingType() {
		return buildingType;
	}

	public long getGridId() {
		return gridId;
	}

	public String getMineralColor() {
		return mineralColor;
	}

	public void setBuildingType(int buildingType) {
		this.buildingType = buildingType;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setMineralColor(String mineralColor) {
		this.mineralColor = mineralColor;
	}

}
