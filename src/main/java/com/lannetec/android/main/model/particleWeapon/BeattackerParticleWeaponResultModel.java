/*
 * Pairs a grid id with an integer life change in a mutable holder whose accessors store and return
 * values without checks.
 */
package com.lannetec.android.main.model.particleWeapon;

public class BeattackerParticleWeaponResultModel {
	private long gridId;
	
	private int lifeChange;


	public long getGridId() {
		return gridId;
	}


	public int getLifeChange() {
		return lifeChange;
	}


	public void setGridId(long gridId) {
		this.gridId = gridId;
	}


	public void setLifeChange(int lifeChange) {
		this.lifeChange = lifeChange;
	}
	
	
}
