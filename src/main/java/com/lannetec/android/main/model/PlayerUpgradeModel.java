/*
 * Carries four integer upgrade figures for the player: level, maximum shells carried, experience
 * needed for the next upgrade, and the displayed attack. The setters store values independently,
 * so a level change does not adjust the other three fields. The caller must set each one.
 */
package com.lannetec.android.main.model;

public class PlayerUpgradeModel {
    /**
     * 等级
     */
    private int level;

    /**
     * 当前最大携带炮弹数
     */
    private int carryMaxPower;

    /**
     * 当前升级所需经验
     */
    private int upgradeExp;

    /**
     * 显示攻击力
     */
    private int attack;

    /**
     * 等级GET方法
     * @return
     */
    public int getLevel() {
        return level;
    }

    /**
     * 等级SET方法
     * @param level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 当前最大携带炮弹数GET方法
     * @return
     */
    public int getCarryMaxPower() {
        return carryMaxPower;
    }

    /**
     * 当前最大携带炮弹数SET方法
     * @param carryMaxPower
     */
    public void setCarryMaxPower(int carryMaxPower) {
        this.carryMaxPower = carryMaxPower;
    }

    /**
     * 当前升级所需经验GET方法
     * @return
     */
    public int getUpgradeExp() {
        return upgradeExp;
    }

    /**
     * 当前升级所需经验SET方法
     * @param upgradeExp
     */
    public void setUpgradeExp(int upgradeExp) {
        this.upgradeExp = upgradeExp;
    }

    /**
     * 显示攻击力GET方法
     * @return
     */
    public int getAttack() {
        return attack;
    }

    /**
     * 显示攻击力SET方法
     * @param attack
     */
    public void setAttack(int attack) {
        this.attack = attack;
    }
}
