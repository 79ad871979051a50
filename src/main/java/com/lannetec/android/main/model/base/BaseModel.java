/*
 * Describes one building: id, name, level, max and current stored transport energy, effective
 * radius in metres, and the ids of the grids it connects to. It also holds a description, an icon,
 * and upgrade costs in energy and crystals. Setters store values as given. None of the numbers are
 * checked against each other, so current energy may exceed the maximum if supplied that way. Unset
 * strings and the grid list are null; unset numbers are 0.
 */
package com.lannetec.android.main.model.base;

import java.util.List;

public class BaseModel {

    /**
     * 建筑物id
     */
    private String id;


    /**
     * 建筑物名称
     */
    private String name;

    /**
     * 建筑物等级
     */
    private int level;

    /**
     * 运输能量最高存储值
     */
    private int maxStoreEnergy;

    /**
     * 运输能量当前存储值
     */
    private int storeEnergy;

    /**
     * 能量有效范围半径（米）
     */
    private int effectiveRange;

    /**
     * 与其相互连接的格子id
     */
    private List<Long> connectGridList;

    /**
     * 描述
     */
    private String description;

    /**
     * 图标
     */
    private String icons;

    /**
     * 升级所需能量
     * 在建筑升级时显示
     */
    private int upgradeEnergyNum;
    /**
     * 升级所需晶石
     * 在建筑升级时显示
     */
    private int upgradeCrystalNum;

    /**
     * Returns the same list reference that was stored, null until set, so a caller that adds or
     * removes ids changes this model's contents.
     */
    public List<Long> getConnectGridList() {
        return connectGridList;
    }

    public String getDescription() {
        return description;
    }

    public int getEffectiveRange() {
        return effectiveRange;
    }

    public String getIcons() {
        return icons;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxStoreEnergy() {
        return maxStoreEnergy;
    }

    public String getName() {
        return name;
    }

    public int getStoreEnergy() {
        return storeEnergy;
    }

    public int getUpgradeCrystalNum() {
        return upgradeCrystalNum;
    }

    public int getUpgradeEnergyNum() {
        return upgradeEnergyNum;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list are seen
     * through getConnectGridList.
     */
    public void setConnectGridList(List<Long> connectGridList) {
        this.connectGridList = connectGridList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectiveRange(int effectiveRange) {
        this.effectiveRange = effectiveRange;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxStoreEnergy(int maxStoreEnergy) {
        this.maxStoreEnergy = maxStoreEnergy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreEnergy(int storeEnergy) {
        this.storeEnergy = storeEnergy;
    }

    public void setUpgradeCrystalNum(int upgradeCrystalNum) {
        this.upgradeCrystalNum = upgradeCrystalNum;
    }

    public void setUpgradeEnergyNum(int upgradeEnergyNum) {
        this.upgradeEnergyNum = upgradeEnergyNum;
    }
}
