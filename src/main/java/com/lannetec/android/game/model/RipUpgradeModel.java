/*
 * Holds one experience and level update: current and required experience, level, current and
 * maximum power, an energy particle count and a wpid string. All values are plain ints set and
 * read through accessors. Nothing here keeps currentExp below upgradeExp or powerNum below
 * maxPowerNum, so callers that compare them must handle any ordering.
 */
package com.lannetec.android.game.model;

/**
 * <p>Desc: 升级经验通知   <br>
 */
public class RipUpgradeModel {

    /** 升级所需要的经验 **/
    private int upgradeExp ;

    /** 当前拥有经验值 **/
    private int currentExp ;

    private String wpid ;


    /** 当前等级 **/
    private int level ;

    /**
     * Pairs with powerNum. A caller computing a fill ratio as powerNum / maxPowerNum must guard
     * against maxPowerNum being 0, which is its value until set.
     */
    private int maxPowerNum;        // 最大能量值
    private int powerNum;           // 当前能量值

    /** 能量粒子数 **/
    private int energyParticle ;


    public int getCurrentExp() {
        return currentExp;
    }

    public int getEnergyParticle() {
        return energyParticle;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxPowerNum() {
        return maxPowerNum;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public int getUpgradeExp() {
        return upgradeExp;
    }

    public String getWpid() {
        return wpid;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public void setEnergyParticle(int energyParticle) {
        this.energyParticle = energyParticle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxPowerNum(int maxPowerNum) {
        this.maxPowerNum = maxPowerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public void setUpgradeExp(int upgradeExp) {
        this.upgradeExp = upgradeExp;
    }

    public void setWpid(String wpid) {
        this.wpid = wpid;
    }
}
