/*
 * Carries one area-damage record as four plain values: a launch grid id, a target grid id, the
 * grid id that was hit, and a damage amount. All are set and read through accessors with no
 * checks.
 */
package com.lannetec.android.main.model.missilecenter;

@SuppressWarnings("serial")
public class MissileAoeAttackModel {
	
	private long launchGridId;   
	private long targetGridId;
	/**
	 * Stored apart from targetGridId, and the class does not relate the two, so a record's hit
	 * grid may differ from its target grid.
	 */
	private long beAttackGridId;
	private int damage;
	
	public long getBeAttackGridId() {
		return beAttackGridId;
	}
	public int getDamage() {
		return damage;
	}
	public long getLaunchGridId() {
		return launchGridId;
	}
	public long getTargetGridId() {
		return targetGridId;
	}
	public void setBeAttackGridId(long beAttackGridId) {
		this.beAttackGridId = beAttackGridId;
	}
	public void setDamage(int damage) {
		this.damage = damage;
	}
	public void setLaunchGridId(long launchGridId) {
		this.launchGridId = launchGridId;
	}
	public void setTargetGridId(long targetGridId) {
		this.targetGridId = targetGridId;
	}
}
