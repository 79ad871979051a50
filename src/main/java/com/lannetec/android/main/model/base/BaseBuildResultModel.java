/*
 * Carries the result of a build on one grid: grid number, building id, name, description, icon,
 * level, max and current stored transport energy, effective radius in metres, and upgrade costs in
 * energy and crystals. Its fields match BaseModel's except that this class adds gridId and lacks
 * connectGridList. Setters store values unchecked, so current energy is not kept below the maximum
 * here.
 */
package com.lannetec.android.main.model.base;

/**
 * 建造结果
 *
 */
public class BaseBuildResultModel {
    /**
     * 建筑物编号
     */
    private long gridId;
    /**
     * 建筑物id
     */
    private String id;
    /**
     * 建筑物名称
     */
    private String name;
    /**
     * 描述
     */
    private String description;
    /**
     * 图标
     */
    private String icons;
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
     * 升级所需能量
     * 在建筑升级时显示
     */
    private int upgradeEnergyNum;
    /**
     * 升级所需晶石
     * 在建筑升级时显示
     */
    private int upgradeCrystalNum;

    public String getDescription() {
        return description;
    }

    public int getEffectiveRange() {
        return effectiveRange;
    }

    /**
     * The numeric grid id is separate from the string id returned by getId; the two identify
     * different things and neither is derived from the other.
     */
    public long getGridId() {
        return gridId;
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

    /**
     * Returns the stored upper bound as set; getStoreEnergy is not compared against it anywhere
     * here.
     */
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

    /**
     * Holds whatever cost was supplied; both upgrade costs are 0 if never set.
     */
    public int getUpgradeEnergyNum() {
        return upgradeEnergyNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectiveRange(int effectiveRange) {
        this.effectiveRange = effectiveRange;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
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
