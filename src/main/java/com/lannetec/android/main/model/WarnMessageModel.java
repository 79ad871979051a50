/*
 * Wraps one warning for display: a render-mode flag together with a particle weapon attack and a
 * missile attack event. Either or both of these may be unset, and nothing here enforces which one
 * is filled.
 */
package com.lannetec.android.main.model;

import com.lannetec.android.main.model.event.MissileAttackEventModel;
import com.lannetec.android.main.model.particleWeapon.ParticleWeaponAttackModel;

public class WarnMessageModel {
    //信息渲染方式：true → 增长式；false → 左进原出式
    private Boolean isAddmessage;
    private ParticleWeaponAttackModel particleWeaponAttack;
    private MissileAttackEventModel event;

    public MissileAttackEventModel getEvent() {
        return event;
    }

    public void setEvent(MissileAttackEventModel event) {
        this.event = event;
    }

    /**
     * Returns a boxed Boolean, null until set, so unboxing it directly in a condition before
     * setIsAddmessage has been called throws NullPointerException.
     */
    public Boolean getIsAddmessage() {
        return isAddmessage;
    }

    public void setIsAddmessage(Boolean isAddmessage) {
        this.isAddmessage = isAddmessage;
    }

    public ParticleWeaponAttackModel getParticleWeaponAttack() {
        return particleWeaponAttack;
    }

    public void setParticleWeaponAttack(ParticleWeaponAttackModel particleWeaponAttack) {
        this.particleWeaponAttack = particleWeaponAttack;
    }
}
