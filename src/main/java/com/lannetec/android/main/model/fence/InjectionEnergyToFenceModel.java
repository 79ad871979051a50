/*
 * Carries the base energy, player energy and shield life changes from injecting energy into one
 * fence, with only getters and setters.
 */
package com.lannetec.android.main.model.fence;

public class InjectionEnergyToFenceModel {
    /**
     * Says which fence the three changes belong to; nothing here checks it for null.
     */
    private String fenceId;
    private int baseEnergyChange;   // 基地能量变化
    private int playerEnergyChange; // 玩家能量变化
    private int lifeNumChange;  // 护盾生命值变化

    public int getBaseEnergyChange() {
        return baseEnergyChange;
    }

    public String getFenceId() {
        return fenceId;
    }

    public int getLifeNumChange() {
        return lifeNumChange;
    }

    public int getPlayerEnergyChange() {
        return playerEnergyChange;
    }

    public void setBaseEnergyChange(int baseEnergyChange) {
        this.baseEnergyChange = baseEnergyChange;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setLifeNumChange(int lifeNumChange) {
        this.lifeNumChange = lifeNumChange;
    }

    public void setPlayerEnergyChange(int playerEnergyChange) {
        this.playerEnergyChange = playerEnergyChange;
    }
}
