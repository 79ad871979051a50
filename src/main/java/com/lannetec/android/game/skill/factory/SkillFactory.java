/*
 * Builds preset DamageSkill objects, each given the next id from a counter held by one lazily
 * created shared factory.
 */
package com.lannetec.android.game.skill.factory;

import com.lannetec.android.game.skill.model.AreaType;
import com.lannetec.android.game.skill.model.DamageSkill;
import com.lannetec.android.game.skill.model.Skill;

public class SkillFactory {
    private static SkillFactory instance;
    private int counter = 0;

    public static SkillFactory getInstance() {
        if (instance == null) {
            instance = new SkillFactory();
        }

        return instance;
    }

    /**
     * Pre-increments, so ids start at 1 and rise by one for every skill either method builds: an
     * energy skill followed by a monster skill gets 1 and then 2.
     */
    private int nextId() {
        return ++counter;
    }

    /**
     * Costs 200 and has kind 2; the monster skill differs only in description, power 100f, cost
     * 4000 and kind 3, and both hit once at a point with radius 30.
     */
    public Skill createEnergySkill() {
        DamageSkill damageSkill = new DamageSkill();
        damageSkill.setDescription("能量跑技能，伤害值为300");
        damageSkill.setPower(300f);
        damageSkill.setId(nextId());
        damageSkill.setHitCount(1);
        damageSkill.setCost(200);
        damageSkill.setRadius(30);
        damageSkill.setAreaType(AreaType.POINT);
        damageSkill.setKind(2);
        return damageSkill;
    }

    public Skill createMonsterSkill() {
        DamageSkill damageSkill = new DamageSkill();
        damageSkill.setDescription("怪物技能，伤害值为200");
        damageSkill.setPower(100f);
        damageSkill.setId(nextId());
        damageSkill.setHitCount(1);
        damageSkill.setCost(4000);
        damageSkill.setRadius(30);
        damageSkill.setAreaType(AreaType.POINT);
        damageSkill.setKind(3);
        return damageSkill;
    }

}
