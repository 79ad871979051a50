/*
 * Carries a single grid id through a plain getter and setter.
 */
package com.lannetec.android.main.model;

public class DemolitionBuildingModel {
	private long gridId;

	public long getGridId() {
		return gridId;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}
	
}
