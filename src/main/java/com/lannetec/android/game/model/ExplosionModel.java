/*
 * Plain data holder for one explosion event: the attacking and attacked user ids, the damage, a
 * grid id and the energy point id, each with a direct getter and setter.
 */
package com.lannetec.android.game.model;

/**
 * 使用核弹model
 * 
 * 
 */
public class ExplosionModel {
	
	/**
	 * 使用核弹的用户id
	 */
	private String attacker;
	/**
	 * 被炸的用户id	
	 */
	private String beAttacker;
	/**
	 * 伤害值
	 */
	private int damage;
	
	/**
	 * Grid identifier kept as a long; it stays 0 until set.
	 */
	private long gridId;
	/**
	 * 被炸的能量点id
	 */
	private String wpid;

	public String getAttacker() {
		return attacker;
	}

	public String getBeAttacker() {
		return beAttacker;
	}

	public int getDamage() {
		return damage;
	}

	public long getGridId() {
		return gridId;
	}

	public String getWpid() {
		return wpid;
	}

	public void setAttacker(String attacker) {
		this.attacker = attacker;
	}

	public void setBeAttacker(String beAttacker) {
		this.beAttacker = beAttacker;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setWpid(String wpid) {
		this.wpid = wpid;
	}

}
