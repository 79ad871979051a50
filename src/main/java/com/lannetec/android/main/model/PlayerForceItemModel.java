package com.lannetec.android.main.model;

/**
 * One force entry. number applies only when forceType is 1 (mineral), and amount is the count or
 * energy for that kind.
 */
public class PlayerForceItemModel {
    /**
     * 力量类型：1：矿产  2：飞弹
     */
    private int forceType;
    /**
     * 只有当force只为1时此处才会显示
     *矿产数量
     * 0=种子
     * 1=红
     * 2=青
     * 3=黄
     * 4=绿
     * 5=蓝
     * 6=简单飞弹
     * 7=复杂飞弹
     */
    private int number;
    /**
     * 当前这种类型下的数量或能量
     */
    private int amount;

    /**
     * 力量类型GET方法
     * @return
     */
    public int getForceType() {
        return forceType;
    }

    /**
     * 力量类型SET方法
     * @param forceType
     */
    public void setForceType(int forceType) {
        this.forceType = forceType;
    }

    /**
     * 当力量类型为矿产类型时候，对应矿产数量
     * @return
     */
    public int getNumber() {
        return number;
    }

    /**
     * 当力量类型为矿产类型时候，对应矿产数量
     * @param number
     */
    public void setNumber(int number) {
        // Nothing ties number to forceType, and values outside 0 to 7 are stored as given.
        this.number = number;
    }

    /**
     * 当前这种类型下的数量或能量GET方法
     * @return
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 当前这种类型下的数量或能量SET方法
     * @param amount
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }
}
