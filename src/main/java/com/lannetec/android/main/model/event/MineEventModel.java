/*
 * Timed event for a mine on a grid, holding its MineBuildResult, crystal and energy changes, a
 * grid id and a hex color.
 */
package com.lannetec.android.main.model.event;

import com.lannetec.android.main.model.mine.MineBuildResult;

public class MineEventModel extends AbstractEventModel{
    /**
     * buildResult is stored by reference and stays null until set.
     */
    private MineBuildResult buildResult;
    private int crystalChange;
    private int energyChange;
    private long gridId;
    private String hexColor;

	public MineBuildResult getBuildResult() {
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


	public void setBuildResult(MineBuildResult buildResult) {
		this.buildResult = buildResult;
	}

	public void setCrystalChange(int crystalChange) {
		this.crystalChange = crystalChange;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}
	/**
	 * Only stores the grid id; unlike GridColorEventModel, it leaves the inherited eventId
	 * unchanged.
	 */
	public void setGridId(long gridId) {
		this.gridId = gridId;
	}
	public void setHexColor(String hexColor) {
		this.hexColor = hexColor;
	}
}
