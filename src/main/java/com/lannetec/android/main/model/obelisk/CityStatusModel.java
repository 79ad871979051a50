/*
 * Pairs a long gid with an int status code. Both default to zero until set, and neither is
 * checked.
 */
package com.lannetec.android.main.model.obelisk;

public class CityStatusModel {

    private long gid;

    private int status;

    public long getGid() {
        return gid;
    }

    public int getStatus() {
        return status;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
