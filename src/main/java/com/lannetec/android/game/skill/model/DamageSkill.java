/*
 * Adds damage power, read by PlayerInventory.damageOf, and a hit count, which is only set, to a
 * skill.
 */
package com.lannetec.android.game.skill.model;

public class DamageSkill extends Skill {

    // ###############
    // 伤害值/连击次数
    // ################
    private float power;
    private int hitCount;

    public void setPower(float power) {
        this.power = power;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public float getPower() {
        return power;
    }
}
