/*
 * Collects what a reward grants: a chest name, count and quality, the items gained as a
 * RipPropModel list, a PlayerUpgradeModel, and int changes to crystal, energy and experience plus
 * an energy tax. The class only stores what it is given. The item list is kept by reference, so
 * later changes to the caller's list show through getPlayerGetItemList.
 */
package com.lannetec.android.main.model.obelisk;

import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.main.model.PlayerUpgradeModel;

import java.util.List;

public class ObeliskRewardModel {
    private String chestName;
    private List<RipPropModel> playerGetItemList;
    /**
     * playerUpgrade stays null unless set, so code that reads it must check for null before use.
     */
    private PlayerUpgradeModel playerUpgrade;
    private int chestNum;
    private int crystalChange;
    private int energyChange;
    /**
     * energyTax is stored apart from energyChange and never combined with it here, so any figure
     * after tax must be worked out by the reader.
     */
    private int energyTax;
    private int expChange;
    private int quality;

    public String getChestName() {
        return chestName;
    }

    public int getChestNum() {
        return chestNum;
    }

    public int getCrystalChange() {
        return crystalChange;
    }

    public int getEnergyChange() {
        return energyChange;
    }

    public int getEnergyTax() {
        return energyTax;
    }

    public int getExpChange() {
        return expChange;
    }

    public List<RipPropModel> getPlayerGetItemList() {
        return playerGetItemList;
    }

    public PlayerUpgradeModel getPlayerUpgrade() {
        return playerUpgrade;
    }

    public int getQuality() {
        return quality;
    }

    public void setChestName(String chestName) {
        this.chestName = chestName;
    }

    public void setChestNum(int chestNum) {
        this.chestNum = chestNum;
    }

    public void setCrystalChange(int crystalChange) {
        this.crystalChange = crystalChange;
    }

    public void setEnergyChange(int energyChange) {
        this.energyChange = energyChange;
    }

    public void setEnergyTax(int energyTax) {
        this.energyTax = energyTax;
    }

    public void setExpChange(int expChange) {
        this.expChange = expChange;
    }

    public void setPlayerGetItemList(List<RipPropModel> playerGetItemList) {
        this.playerGetItemList = playerGetItemList;
    }

    public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
        this.playerUpgrade = playerUpgrade;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
