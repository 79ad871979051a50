/*
 * Bundles the result of sending energy to all bases: the player's energy change, a base energy
 * change, and the change in the player's crystal count. Compared with the single-deposit model it
 * adds only that crystal change. The objects may be null until set; the integer defaults to 0.
 */
package com.lannetec.android.main.model.base;

import com.lannetec.android.game.model.PlayerEnergyChangeModel;

/**
 * 向所有基地传递能量
 *
 */
public class EnergySummarizeModel {
    /**
     * 玩家能量数据变动
     */
    private PlayerEnergyChangeModel playerEnergyChange;
    /**
     * 基地能量数据变动
     */
    private BaseEnergyChangeModel baseEnergyChange;
    /**
     * 玩家剩余晶石数变化
     */
    private int playerCrystalNumChange;

    public BaseEnergyChangeModel getBaseEnergyChange() {
        return baseEnergyChange;
    }

    public int getPlayerCrystalNumChange() {
        return playerCrystalNumChange;
    }

    public PlayerEnergyChangeModel getPlayerEnergyChange() {
        return playerEnergyChange;
    }

    public void setBaseEnergyChange(BaseEnergyChangeModel baseEnergyChange) {
        this.baseEnergyChange = baseEnergyChange;
    }

    /**
     * Holds a change amount, not the remaining total.
     */
    public void setPlayerCrystalNumChange(int playerCrystalNumChange) {
        this.playerCrystalNumChange = playerCrystalNumChange;
    }

    public void setPlayerEnergyChange(PlayerEnergyChangeModel playerEnergyChange) {
        this.playerEnergyChange = playerEnergyChange;
    }
}
