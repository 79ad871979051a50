/*
 * Pairs a grid cell ID with an active flag, both set by the constructor and changeable through
 * setters, matching the gridId and ifActive fields of ExplorationGridModel.
 */
package com.lannetec.android.main.model.grid;

public class GridAttributeActivationModel {
    private long gridId;
    private boolean ifActive;

    public GridAttributeActivationModel(long gridId, boolean ifActive) {
        this.gridId = gridId;
        this.ifActive = ifActive;
    }

    public long getGridId() {
        return gridId;
    }

    public boolean isIfActive() {
        return ifActive;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public void setIfActive(boolean ifActive) {
        this.ifActive = ifActive;
    }
}
