/*
 * Lazily creates one shared PlayerManager and, through it, one PlayerInventory that the first
 * getPlayer call fills with fixed starting values.
 */
package com.lannetec.android.game.player;

import com.lannetec.android.game.skill.factory.SkillFactory;

public class PlayerManager {

    private PlayerInventory playerData = null;

    private static PlayerManager instance = null;

    public static PlayerManager getInstance() {

        if (instance == null)
            instance = new PlayerManager();

        return instance;
    }

    // 玩家数据
    public PlayerInventory getPlayer() {
        // Built only once: later calls return the same object, so changes to it persist, and the
        // energy skill is added to its debuffs only on this first call.
        if (playerData == null) {
            playerData = new PlayerInventory();

            playerData.setShield(300);
            playerData.setLevel(1400);
            playerData.setSpeed(1400);
            playerData.setAlias("玩家1");

            playerData.getDebuffs().add(SkillFactory.getInstance().createEnergySkill());
        }
        return playerData;
    }

}
