/*
 * Pairs a long grid id with a description string as plain fields with no checks, so gridId is 0
 * and description is null until set.
 */
package com.lannetec.android.main.model.beacon;

public class BeaconModel {
    private String description;
    private long gridId;

    public String getDescription() {
        return description;
    }

    public long getGridId() {
        return gridId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }
}
