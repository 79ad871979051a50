/*
 * Reports a change to one base's stored energy: the current amount, the amount of change, the
 * base's maximum, and the base id. The three numbers are stored independently, so current is not
 * recomputed from change and not capped at the maximum. EnergyDepositBaseModel and
 * EnergySummarizeModel nest this object as their base part.
 */
package com.lannetec.android.main.model.base;

/**
 * 基地能量变动数据
 */
public class BaseEnergyChangeModel {
    /**
     * 当前存储能量
     */
    private int currentStoreEnergy;
    /**
     * 存储能量变化值
     */
    private int storeEnergyChange;
    /**
     * 基地存储能量上限
     */
    private int baseStoreMaxEnergy;
    /**
     * 基地id
     */
    private String id;

    public int getBaseStoreMaxEnergy() {
        return baseStoreMaxEnergy;
    }

    public int getCurrentStoreEnergy() {
        return currentStoreEnergy;
    }

    public String getId() {
        return id;
    }

    public int getStoreEnergyChange() {
        return storeEnergyChange;
    }

    public void setBaseStoreMaxEnergy(int baseStoreMaxEnergy) {
        this.baseStoreMaxEnergy = baseStoreMaxEnergy;
    }

    public void setCurrentStoreEnergy(int currentStoreEnergy) {
        this.currentStoreEnergy = currentStoreEnergy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreEnergyChange(int storeEnergyChange) {
        this.storeEnergyChange = storeEnergyChange;
    }
}
