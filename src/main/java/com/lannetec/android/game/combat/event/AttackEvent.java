/*
 * Carries the result of an attack attempt to event subscribers: attacker, optional target, skill,
 * a status code with its message, and for a miss the landing point.
 */
package com.lannetec.android.game.combat.event;

import com.lannetec.android.game.entity.Locatable;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.game.schedule.Event;
import com.vividsolutions.jts.geom.Point;

/**
 * 攻击事件<br>
 * 
 */
public class AttackEvent extends Event {

	private String message;
	/**
	 * Set by AttackManager: 1 for cooldown, 2 for a dead target, 3 for a miss.
	 */
	private int code;
	private Locatable attacker;
	private Skill skill;
	/**
	 * 攻击目标，未命中或冷却时可为空
	 * 
	 */
	private Locatable target;
	/**
	 * Set only for a miss in autoAttack; null otherwise.
	 */
	private Point position;

	public AttackEvent(Locatable source, Locatable target, Skill skill) {
		super();
		this.attacker = source;
		this.target = target;
		this.skill = skill;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Point getPosition() {
		return position;
	}

	public Locatable getAttacker() {
		return attacker;
	}

}
