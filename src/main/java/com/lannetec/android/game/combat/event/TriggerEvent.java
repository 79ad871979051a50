/*
 * Announces that a trigger skill produced an effect. TriggerManager builds it from the acting
 * entity, the effect returned by EffectFactory and the TriggerCooldown skill, only when that
 * effect is non-null.
 */
package com.lannetec.android.game.combat.event;

import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.effect.core.Effect;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.game.schedule.Event;

/**
 * 触发物产生的事件<br>
 */
public class TriggerEvent extends Event {
	private Entity source;
	private Effect trigger;
	private Skill skill;

	public TriggerEvent(Entity source, Effect trigger, Skill skill) {
		super();
		this.source = source;
		this.trigger = trigger;
		this.skill = skill;
	}

	public Entity getSource() {
		return source;
	}

	public Effect getTrigger() {
		return trigger;
	}

}
