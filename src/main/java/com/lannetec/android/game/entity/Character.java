/*
 * Holds the common state of a game character on top of Entity's id and name, with plain accessors;
 * the effect updater reads its buff list and dead flag on each pass.
 */
package com.lannetec.android.game.entity;

import com.lannetec.android.game.effect.core.Effect;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.skill.model.Skill;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.List;

public abstract class Character extends Entity {

	/**
	 * The position is a JTS geometry point.
	 */
	protected Point position;
	protected int level;
	protected String alias;
	protected int hp;
	protected int shield;
	protected int maxHp;
	protected int speed;
	/**
	 * Transient fields, namely the dead flag, the path and the buff state, are skipped by Java
	 * serialization and come back at their defaults after deserializing.
	 */
	transient protected boolean dead;

	transient protected List<Point> path = new ArrayList<Point>();
	/**
	 * getBuffs returns this live list, so a caller's changes alter the character's effects
	 * directly.
	 */
	protected List<Effect> buffs = new ArrayList<Effect>();
	protected List<Skill> debuffs = new ArrayList<Skill>();
	protected List<Prop> skills = new ArrayList<Prop>();
	transient protected BuffState buffState = new BuffState();
	

	public void setPosition(Point position) {
		this.position = position;
	}
	
	public Point getPosition() {
		return position;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public int getMaxHp() {
		return maxHp;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
	
	public void setHp(int hp) {
		this.hp = hp;
	}

	public String getAlias() {
		return alias;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	public int getHp() {
		return hp;
	}
	
	public List<Effect> getBuffs() {
		return buffs;
	}
	
	public List<Skill> getDebuffs() {
		return debuffs;
	}
	
	public int getSpeed() {
		return speed;
	}

	public boolean isDead() {
		return dead;
	}
	
}
