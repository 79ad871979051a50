/*
 * Holds the result of one energy injection as two int changes, one for the obelisk and one for the
 * player, plus a color string. The values are only stored and returned, and nothing here bounds
 * the two changes or ties them together.
 */
package com.lannetec.android.main.model.obelisk;

/**
 * 注入能量类
 *
 */
public class InjectionEnergyToObeliskModel {
    private int obeliskEnergyChange;
    private int playerEnergyChange;
    private String color;

    public String getColor() {
        return color;
    }

    public int getObeliskEnergyChange() {
        return obeliskEnergyChange;
    }

    public int getPlayerEnergyChange() {
        return playerEnergyChange;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setObeliskEnergyChange(int obeliskEnergyChange) {
        this.obeliskEnergyChange = obeliskEnergyChange;
    }

    public void setPlayerEnergyChange(int playerEnergyChange) {
        this.playerEnergyChange = playerEnergyChange;
    }
}
