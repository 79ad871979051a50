/*
 * Holds one grid id and one life value as a plain mutable pair; the accessors store and return
 * values without any checks.
 */
package com.lannetec.android.main.model.particleWeapon;

public class BeParticleWeaponAttackModel {

	private long gridId;
	
	//被攻击之后的生命值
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
