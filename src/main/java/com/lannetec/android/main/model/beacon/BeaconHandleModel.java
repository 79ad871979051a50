/*
 * Holds a list of BeaconModel entries under the name markGridList, with a plain getter and setter
 * and no checks.
 */
package com.lannetec.android.main.model.beacon;

import java.util.List;

public class BeaconHandleModel {
    private List<BeaconModel> markGridList;

    public List<BeaconModel> getMarkGridList() {
        return markGridList;
    }

    public void setMarkGridList(List<BeaconModel> markGridList) {
        this.markGridList = markGridList;
    }
}
