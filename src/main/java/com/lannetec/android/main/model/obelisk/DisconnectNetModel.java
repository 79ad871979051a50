/*
 * Holds five strings: an area name and an id for a parent end, the same for a son end, and a
 * reason. Each is stored exactly as set, with no parsing or checks, and stays null until its
 * setter runs. The ids here are strings, unlike the long grid ids in BegainInvasionObeliskModel.
 */
package com.lannetec.android.main.model.obelisk;

public class DisconnectNetModel {

    private String parAreaName;

    private String parOnId;

    private String reason;

    private String sonAreaName;

    private String sonOnId;

    public String getParAreaName() {
        return parAreaName;
    }

    public String getParOnId() {
        return parOnId;
    }

    public String getReason() {
        return reason;
    }

    public String getSonAreaName() {
        return sonAreaName;
    }

    public String getSonOnId() {
        return sonOnId;
    }

    public void setParAreaName(String parAreaName) {
        this.parAreaName = parAreaName;
    }

    public void setParOnId(String parOnId) {
        this.parOnId = parOnId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSonAreaName(String sonAreaName) {
        this.sonAreaName = sonAreaName;
    }

    public void setSonOnId(String sonOnId) {
        this.sonOnId = sonOnId;
    }
}
