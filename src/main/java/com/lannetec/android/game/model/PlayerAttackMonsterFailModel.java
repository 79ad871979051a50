/*
 * Data holder explaining a failed attack on a monster point: the energy the attack needed, the
 * player's remaining energy and the point id.
 */
package com.lannetec.android.game.model;

/**
 * player攻击位置怪物次数不足 model
 * 
 * 
 */
public class PlayerAttackMonsterFailModel {
	/**
	 * 本次需要消耗的能量
	 */
	private int expendEnergy;
	/**
	 * player剩余能量
	 */
	private int residualEnergy;
	/**
	 * 怪物被攻打点id
	 */
	private String uid;

	public int getExpendEnergy() {
		return expendEnergy;
	}

	public int getResidualEnergy() {
		return residualEnergy;
	}

	public String getUid() {
		return uid;
	}

	public void setExpendEnergy(int expendEnergy) {
		this.expendEnergy = expendEnergy;
	}

	public void setResidualEnergy(int residualEnergy) {
		this.residualEnergy = residualEnergy;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
