/*
 * Pairs the player's energy change with the receiving base's energy change for a single deposit.
 * The two are set independently, so either may be null if the sender left it out.
 */
package com.lannetec.android.main.model.base;

import com.lannetec.android.game.model.PlayerEnergyChangeModel;

/**
 * 向基地传递能量
 *
 */
public class EnergyDepositBaseModel {
    /**
     * 在玩家能量有变动的时候，会指定显示玩家能量
     */
    private PlayerEnergyChangeModel playerEnergyChange;
    /**
     * 基地能量变动
     */
    private BaseEnergyChangeModel baseEnergyChange;

    public BaseEnergyChangeModel getBaseEnergyChange() {
        return baseEnergyChange;
    }

    public PlayerEnergyChangeModel getPlayerEnergyChange() {
        return playerEnergyChange;
    }

    public void setBaseEnergyChange(BaseEnergyChangeModel baseEnergyChange) {
        this.baseEnergyChange = baseEnergyChange;
    }

    public void setPlayerEnergyChange(PlayerEnergyChangeModel playerEnergyChange) {
        this.playerEnergyChange = playerEnergyChange;
    }
}
