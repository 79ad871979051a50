/*
 * Builds a summon effect for a Rip when it has fewer monsters than the cooldown's stack count,
 * copying timing and counts from the cooldown; otherwise it returns null.
 */
package com.lannetec.android.game.effect.service;

import com.lannetec.android.game.effect.core.Effect;
import com.lannetec.android.game.effect.core.SummonEffect;
import com.lannetec.android.game.entity.Locatable;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.skill.model.TriggerCooldown;

public class EffectFactory {
	private static EffectFactory instance;

	public static EffectFactory getInstance() {
		if (instance == null) {
			instance = new EffectFactory();
		}
		return instance;
	}

	public Effect create(Locatable target, TriggerCooldown cooldown) {
		Rip rip = (Rip) target;
		Effect effect = null;
		int count = rip.getMonsters().size();
		// Example: stack count 3 with 1 monster gives level 2, so two summons are left; with 3 or
		// more monsters no effect is made.
		if (count < cooldown.getStackCount()) {
			effect = new SummonEffect();
			effect.setStartTime(System.currentTimeMillis());
			effect.setType(cooldown.getType());
			effect.setDuration(cooldown.getDuration());
			effect.setStackCount(cooldown.getStackCount());
			((SummonEffect) effect).setSummonCount(cooldown.getSummonCount());
			effect.setLevel(cooldown.getStackCount() - count);
			((SummonEffect) effect).setTarget((Rip) target);
		}
		return effect;
	}
}
