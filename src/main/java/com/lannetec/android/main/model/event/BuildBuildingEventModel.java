/*
 * Event for a building on a grid, holding crystal and energy changes, a grid id and a hex color on
 * top of the inherited timing.
 */
package com.lannetec.android.main.model.event;

public class BuildBuildingEventModel extends AbstractEventModel {
    private int crystalChange;
    private int energyChange;
    private long gridId;
    private String hexColor;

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

    public void setCrystalChange(int crystalChange) {
        this.crystalChange = crystalChange;
    }

    public void setEnergyChange(int energyChange) {
        this.energyChange = energyChange;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    /**
     * Keeps the color as the raw string; unlike GridColorEventModel, it does not parse it into an
     * int.
     */
    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

}
