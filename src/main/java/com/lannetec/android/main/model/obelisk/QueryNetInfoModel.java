/*
 * Extends ObeliskNetwork with extra query details: an energy tax and a total energy tax, an
 * invading area name and player name, and a max player string. Because it is a subclass, an
 * instance can be passed to setNetwork or setNetworkInfo in this package.
 */
package com.lannetec.android.main.model.obelisk;

import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

public class QueryNetInfoModel extends ObeliskNetwork {
    private int energyTax;
    private String invadeAreaName;
    private String invadePlayer;
    /**
     * maxPlayer is a String, not a count, so it is stored as given with no numeric parsing.
     */
    private String maxPlayer;
    private int totalEnergyTax;

    public int getEnergyTax() {
        return energyTax;
    }

    public String getInvadeAreaName() {
        return invadeAreaName;
    }

    public String getInvadePlayer() {
        return invadePlayer;
    }

    public String getMaxPlayer() {
        return maxPlayer;
    }

    public int getTotalEnergyTax() {
        return totalEnergyTax;
    }

    public void setEnergyTax(int energyTax) {
        this.energyTax = energyTax;
    }

    public void setInvadeAreaName(String invadeAreaName) {
        this.invadeAreaName = invadeAreaName;
    }

    public void setInvadePlayer(String invadePlayer) {
        this.invadePlayer = invadePlayer;
    }

    public void setMaxPlayer(String maxPlayer) {
        this.maxPlayer = maxPlayer;
    }

    public void setTotalEnergyTax(int totalEnergyTax) {
        this.totalEnergyTax = totalEnergyTax;
    }
}
