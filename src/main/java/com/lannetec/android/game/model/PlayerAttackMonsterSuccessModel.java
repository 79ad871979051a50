/*
 * Wraps a successful attack in two parts: the PlayerAttackMonsterResultModel for the monster side
 * and the PlayerEnergyChangeModel for the player's energy after the attack.
 */
package com.lannetec.android.game.model;

/**
 * 攻打怪物成功 model
 * 
 * 
 */
public class PlayerAttackMonsterSuccessModel {
	
	private PlayerAttackMonsterResultModel attackResult;
	
	private PlayerEnergyChangeModel playerEnergyChange;
	

	public PlayerAttackMonsterResultModel getAttackResult() {
		return attackResult;
	}

	public PlayerEnergyChangeModel getPlayerEnergyChange() {
		return playerEnergyChange;
	}

	public void setAttackResult(PlayerAttackMonsterResultModel attackResult) {
		this.attackResult = attackResult;
	}

	public void setPlayerEnergyChange(PlayerEnergyChangeModel playerEnergyChange) {
		this.playerEnergyChange = playerEnergyChange;
	}

	
}
