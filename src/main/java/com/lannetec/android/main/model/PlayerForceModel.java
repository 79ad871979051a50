/*
 * Groups the player's seven integer force figures: territory count, mineral grid count, mineral
 * reserves, missile count, coverage area, base stored energy and fighting capacity. Each setter
 * stores its value as given, with no checks and no link between fields. All fields are 0 until
 * set.
 */
package com.lannetec.android.main.model;

public class PlayerForceModel {
    /**
     * 可拾取域数量
     */
    private int territoryNum;

    /**
     * 包含的矿格数量
     */
    private int mineralNum;

    /**
     * 矿产储备
     */
    private int mineralReserves;

    /**
     * 拥有的飞弹数量
     */
    private int missileNum;

    /**
     * 覆盖面积
     */
    private int coverageArea;

    /**
     * 可拾取域数量GET方法
     * @return
     */
    public int getTerritoryNum() {
        return territoryNum;
    }

    /**
     * 可拾取域数量SET方法
     * @param territoryNum
     */
    public void setTerritoryNum(int territoryNum) {
        this.territoryNum = territoryNum;
    }

    /**
     * 包含的矿格数量GET方法
     * @return
     */
    public int getMineralNum() {
        return mineralNum;
    }

    /**
     * 包含的矿格数量SET方法
     * @param mineralNum
     */
    public void setMineralNum(int mineralNum) {
        this.mineralNum = mineralNum;
    }

    /**
     * 矿产储备GET方法
     * @return
     */
    public int getMineralReserves() {
        return mineralReserves;
    }

    /**
     * 矿产储备SET方法
     * @param mineralReserves
     */
    public void setMineralReserves(int mineralReserves) {
        this.mineralReserves = mineralReserves;
    }

    /**
     * 拥有的飞弹数量GET方法
     * @return
     */
    public int getMissileNum() {
        return missileNum;
    }

    /**
     * 拥有的飞弹数量SET方法
     * @param missileNum
     */
    public void setMissileNum(int missileNum) {
        this.missileNum = missileNum;
    }

    /**
     * 覆盖面积GET方法
     */
    public int getCoverageArea() {
        return coverageArea;
    }

    /**
     * 覆盖面积SET方法
     * @param coverageArea
     */
    public void setCoverageArea(int coverageArea) {
        this.coverageArea = coverageArea;
    }

    /**
     * 基本存储能量
     */
    private int baseStoreEnergy;



    /**
     * Returns the stored value as it was last set. It is not computed from the other fields; the
     * field declared further down is legal Java, because field order within a class does not
     * matter for methods.
     */
    public int getFightingCapacity() {
        return fightingCapacity;
    }

    /**
     * Stores the value directly. Changing territory, mineral or missile counts does not update it,
     * so the caller must set it separately.
     */
    public void setFightingCapacity(int fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    /**
     * 计算战斗力的属性
     */
    private int fightingCapacity;


    /**
     * Returns the base stored energy field, which is declared mid-class among the accessors but
     * behaves like the other fields and defaults to 0.
     */
    public int getBaseStoreEnergy() {
        return baseStoreEnergy;
    }

    public void setBaseStoreEnergy(int baseStoreEnergy) {
        this.baseStoreEnergy = baseStoreEnergy;
    }
}
