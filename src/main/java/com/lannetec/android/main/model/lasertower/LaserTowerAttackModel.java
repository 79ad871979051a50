/*
 * Bundles an attack outcome: a signed energy change plus two result objects taken from the
 * missile-center models, one for an alien target and one for a player target.
 */
package com.lannetec.android.main.model.lasertower;

import com.lannetec.android.main.model.missilecenter.MissileAttackAlienResultModel;
import com.lannetec.android.main.model.missilecenter.MissleAttackResultModel;

public class LaserTowerAttackModel {

	private int energyChange;

	/**
	 * Both references stay null until set, and nothing here checks whether one, both or neither is
	 * present.
	 */
	private MissileAttackAlienResultModel attackAlienResult;
	private MissleAttackResultModel attackPlayerResult;

	public MissileAttackAlienResultModel getAttackAlienResult() {
		return attackAlienResult;
	}

	public MissleAttackResultModel getAttackPlayerResult() {
		return attackPlayerResult;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public void setAttackAlienResult(MissileAttackAlienResultModel attackAlienResult) {
		this.attackAlienResult = attackAlienResult;
	}

	public void setAttackPlayerResult(MissleAttackResultModel attackPlayerResult) {
		this.attackPlayerResult = attackPlayerResult;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

}
