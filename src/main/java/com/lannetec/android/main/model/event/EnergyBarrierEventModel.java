/*
 * Timed event that adds only a grid id to the inherited event timing fields.
 */
package com.lannetec.android.main.model.event;

public class EnergyBarrierEventModel extends AbstractEventModel {
    // 格子id
    private long gridId;

    public long getGridId() {
        return gridId;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

}
