/*
 * Describes one tower linked to a city, with its area name, energy, core grid id, percentage and
 * leading user, and orders towers by their energy.
 */
package com.lannetec.android.main.model.cityobelisk;

public class ConnectCityFjtNetModel implements Comparable { 
	// 能量塔名称
	private String areaName;
	// 能量塔积累的能量
	private int energy;
	// 能量塔核心格子ID
	private long gridId;
	// 能量塔占有本城领地的百分比
	private int percentage;
	// 排最的玩家
	private String userName;

	/**
	 * Orders by energy ascending through subtraction, e.g. 5 against 8 gives -3, so the 5 sorts
	 * first; the cast throws ClassCastException if given any other type.
	 */
	@Override
	public int compareTo( Object o ){
         return this.energy - ( (ConnectCityFjtNetModel) o ).energy;
    }
	
	public String getAreaName() {
		return areaName;
	}

	public int getEnergy() {
		return energy;
	}

	public long getGridId() {
		return gridId;
	}

	public int getPercentage() {
		return percentage;
	}

	public String getUserName() {
		return userName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
