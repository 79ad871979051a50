/*
 * Timed event for an energy station on a grid, carrying its build result, barrier info, crystal
 * and energy changes, and a hex color. Each setter only stores its value, and none of them
 * recomputes the inherited start and end times.
 */
package com.lannetec.android.main.model.event;

import com.lannetec.android.main.model.energystation.EnergyStationBuildResultModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;

/**
 * This is EnergyStationEvent model
 */
public class EnergyStationEventModel extends AbstractEventModel {

    /**
     * buildResult and fenceInfo are stored by reference and stay null until set, so readers must
     * handle a missing build result or barrier.
     */
    private EnergyStationBuildResultModel buildResult;
    /**
     * crystalChange and energyChange are signed ints with no range checks, and each stays 0 until
     * set.
     */
    private int crystalChange;
    private int energyChange;
    private EnergyBarrierModel fenceInfo;
    private long gridId;
    private String hexColor;

    public EnergyStationBuildResultModel getBuildResult() {
        return buildResult;
    }

    public int getCrystalChange() {
        return crystalChange;
    }

    public int getEnergyChange() {
        return energyChange;
    }

    public EnergyBarrierModel getFenceInfo() {
        return fenceInfo;
    }

    public long getGridId() {
        return gridId;
    }

    public String getHexColor() {
        return hexColor;
    }

    public void setBuildResult(EnergyStationBuildResultModel buildResult) {
        this.buildResult = buildResult;
    }

    public void setCrystalChange(int crystalChange) {
        this.crystalChange = crystalChange;
    }

    public void setEnergyChange(int energyChange) {
        this.energyChange = energyChange;
    }

    public void setFenceInfo(EnergyBarrierModel fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

}
