/*
 * Timed event for a missile center on a grid, holding its build result, crystal and energy
 * changes, a grid id and a hex color.
 */
package com.lannetec.android.main.model.event;

import com.lannetec.android.main.model.missilecenter.MissileCenterBuildResultModel;

public class MissleCenterEventModel extends AbstractEventModel {

    /**
     * Stored by reference and null until setBuildResult is called.
     */
    private MissileCenterBuildResultModel buildResult;

    public MissileCenterBuildResultModel getBuildResult() {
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


    public void setBuildResult(MissileCenterBuildResultModel buildResult) {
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

    /**
     * These fields back the accessors above; Java allows fields to be declared after the methods
     * that use them, and they stay 0 or null until set.
     */
    private int crystalChange;
    private int energyChange;
    private long gridId;
    private String hexColor;

}
