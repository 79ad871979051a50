/*
 * Carries a source grid id and color, a target grid id and color, a duration with start and end
 * times, two invasion flags and an ObeliskNetwork. All values are set and read through plain
 * accessors. Only calculate derives one value from others.
 */
package com.lannetec.android.main.model.obelisk;

import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

public class BegainInvasionObeliskModel {
    
    private long duration;
    private long endGridId;
    private String endColor;
    private long fromGridId;
    private String fromColor;
    private long startTime;
    private long endTime;
    private boolean invadeNetwork;
    private boolean invadeObe;
    private ObeliskNetwork network;

    /**
     * Sets startTime from the millisecond clock and endTime to startTime plus getDuration(), so
     * duration must also be in milliseconds. For example, duration 30000 read at clock 1000000
     * gives endTime 1030000. A later setStartTime or setEndTime call overwrites either value
     * without recomputing the other.
     */
    private void calculate() {
        startTime = System.currentTimeMillis();
        endTime = getDuration() + startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getEndColor() {
        return endColor;
    }

    public long getEndGridId() {
        return endGridId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFromColor() {
        return fromColor;
    }

    public long getFromGridId() {
        return fromGridId;
    }

    public ObeliskNetwork getNetwork() {
        return network;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isInvadeNetwork() {
        return invadeNetwork;
    }

    public boolean isInvadeObe() {
        return invadeObe;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setEndGridId(long endGridId) {
        this.endGridId = endGridId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFromColor(String fromColor) {
        this.fromColor = fromColor;
    }

    public void setFromGridId(long fromGridId) {
        this.fromGridId = fromGridId;
    }

    public void setInvadeNetwork(boolean invadeNetwork) {
        this.invadeNetwork = invadeNetwork;
    }

    public void setInvadeObe(boolean invadeObe) {
        this.invadeObe = invadeObe;
    }

    public void setNetwork(ObeliskNetwork network) {
        this.network = network;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
