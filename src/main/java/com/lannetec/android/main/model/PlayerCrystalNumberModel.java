/*
 * Carries a single integer, the player's remaining crystal count, stored and returned unaltered
 * and zero until set.
 */
package com.lannetec.android.main.model;

public class PlayerCrystalNumberModel {
    /**
     * 剩余晶石数
     */
    private int currentCrystalNum;

    /**
     * 剩余晶石数GET方法
     * @return
     */
    public int getCurrentCrystalNum() {
        return currentCrystalNum;
    }

    /**
     * 剩余晶石数SET方法
     * @param currentCrystalNum
     */
    public void setCurrentCrystalNum(int currentCrystalNum) {
        this.currentCrystalNum = currentCrystalNum;
    }
}
