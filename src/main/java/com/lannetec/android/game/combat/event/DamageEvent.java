/*
 * Records a resolved hit between two Locatables and the skill used. AttackManager fills in the
 * damage and blocked amounts before dispatching it.
 */
package com.lannetec.android.game.combat.event;

import com.lannetec.android.game.entity.Locatable;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.game.schedule.Event;

/**
 * 因攻击而产生的伤害事件<br>
 */
public class DamageEvent extends Event {

	private Locatable source;
	private Locatable target;
	private Skill skill;

	/**
	 * Both values are set together from the skill-damage minus max-HP difference: one branch sets
	 * blocked to 0, the other sets damage to a fixed value.
	 */
	private int damage;
	private int blocked;

	public DamageEvent(Locatable source, Locatable target, Skill skill) {
		super();
		this.source = source;
		this.target = target;
		this.skill = skill;
	}

	public Locatable getSource() {
		return source;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public Locatable getTarget() {
		return target;
	}

	public void setBlocked(int blocked) {
		this.blocked = blocked;
	}

}
