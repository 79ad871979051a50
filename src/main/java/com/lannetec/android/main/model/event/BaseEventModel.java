/*
 * Event for a base on a grid, adding a build result, crystal and energy changes, a grid id and a
 * hex color to the timing inherited from AbstractEventModel.
 */
package com.lannetec.android.main.model.event;

import com.lannetec.android.main.model.base.BaseBuildResultModel;

public class BaseEventModel extends AbstractEventModel{

	/**
	 * Held by reference and null until set; none of these setters touches the inherited times, so
	 * start and end change only through setTotalTime or setRemainingTime.
	 */
	private BaseBuildResultModel buildResult;
	private int crystalChange;
	private int energyChange;
	private long gridId;
	private String hexColor;

	public BaseBuildResultModel getBuildResult() {
		return buildResult;
	}

	public int getCrystalChange() {
		return crystalChange;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public long getGridId() {
		return gridId;
	}

	public String getHexColor() {
		return hexColor;
	}

	public void setBuildResult(BaseBuildResultModel buildResult) {
		this.buildResult = buildResult;
	}

	public void setCrystalChange(int crystalChange) {
		this.crystalChange = crystalChange;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setHexColor(String hexColor) {
		this.hexColor = hexColor;
	}


}
