/*
 * Plain data holder for a change in a player's energy: the player uid, the change, the current
 * energy and experience, and upgrade details. It is nested inside MonsterAttackPlayerModel and
 * PlayerAttackMonsterSuccessModel.
 */
package com.lannetec.android.game.model;

import com.lannetec.android.main.model.PlayerUpgradeModel;

/**
 * 能量改变 Model
 * 
 * 
 */
public class PlayerEnergyChangeModel {
	
	private int currentEnergy;
	
	private int currentExp;
	
	private int energyChange;
	
	/**
	 * Stays null unless setPlayerUpgrade supplies a model.
	 */
	private PlayerUpgradeModel playerUpgrade;
	
	private String uid;

	public int getCurrentEnergy() {
		return currentEnergy;
	}

	public int getCurrentExp() {
		return currentExp;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public PlayerUpgradeModel getPlayerUpgrade() {
		return playerUpgrade;
	}

	public String getUid() {
		return uid;
	}

	public void setCurrentEnergy(int currentEnergy) {
		this.currentEnergy = currentEnergy;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
		this.playerUpgrade = playerUpgrade;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
