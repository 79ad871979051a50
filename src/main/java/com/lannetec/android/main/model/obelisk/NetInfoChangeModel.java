/*
 * Pairs an int change type with an ObeliskNetwork. changeType is a bare int with no range check,
 * and the network stays null until set.
 */
package com.lannetec.android.main.model.obelisk;

import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

public class NetInfoChangeModel {

    private int changeType;

    private ObeliskNetwork networkInfo;

    public int getChangeType() {
        return changeType;
    }

    public ObeliskNetwork getNetworkInfo() {
        return networkInfo;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setNetworkInfo(ObeliskNetwork networkInfo) {
        this.networkInfo = networkInfo;
    }
}
