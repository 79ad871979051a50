/*
 * Plain data holder for a monster striking a player: the monster id, level and quality, the
 * damage, and a nested PlayerEnergyChangeModel with the player's resulting energy state.
 */
package com.lannetec.android.game.model;

/**
 * 怪物攻击人model
 * 
 * 
 */
public class MonsterAttackPlayerModel {

	private int damage;
	
	private int level;
	
	private String monsterId;

	private PlayerEnergyChangeModel playerEnergyChange;
	
	/**
	 * Quality is a String here, while MonsterInfoModel keeps quality as an int, so copying between
	 * the two needs a conversion.
	 */
	private String quality;

	public int getDamage() {
		return damage;
	}

	public int getLevel() {
		return level;
	}

	public String getMonsterId() {
		return monsterId;
	}

	public PlayerEnergyChangeModel getPlayerEnergyChange() {
		return playerEnergyChange;
	}
	
	public String getQuality() {
		return quality;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMonsterId(String monsterId) {
		this.monsterId = monsterId;
	}

	public void setPlayerEnergyChange(PlayerEnergyChangeModel playerEnergyChange) {
		this.playerEnergyChange = playerEnergyChange;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

}
