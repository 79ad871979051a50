/*
 * Plain data holder for a hit on a boss: the attacking player, the monster id, the damage dealt
 * and the monster's life number, each set and read through matching accessors with no checks.
 */
package com.lannetec.android.game.model;

/**
 * monster 攻击model
 * 
 * 
 */
public class BossHPChangeBroadcastModel {
	
	private RipPlayersModel attackPlayer;
	
    private String monsterId;

	private int damage;
	
	/**
	 * Stored as given; nothing here derives it from damage or keeps it non-negative.
	 */
	private int monsterLifeNum;

	public RipPlayersModel getAttackPlayer() {
		return attackPlayer;
	}

	public int getDamage() {
		return damage;
	}

	public String getMonsterId() {
		return monsterId;
	}

	public int getMonsterLifeNum() {
		return monsterLifeNum;
	}

	public void setAttackPlayer(RipPlayersModel attackPlayer) {
		this.attackPlayer = attackPlayer;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setMonsterId(String monsterId) {
		this.monsterId = monsterId;
	}

	public void setMonsterLifeNum(int monsterLifeNum) {
		this.monsterLifeNum = monsterLifeNum;
	}
}
