/*
 * Plain data holder reporting the collection of an energy point: who collected it, which point it
 * was, the changes in energy and particles, and the resulting current values. The current values
 * are stored as given and are not computed from the changes, so nothing here checks that they
 * agree.
 */
package com.lannetec.android.game.model;

/**
 * 能量点采集后model
 * 
 */
public class EnergyCollectModel {
	/**
	 * 采集能量点的用户
	 */
	private String collectEnergyUser;
	/**
	 * 当前能量
	 */
	private int currentEnergy;
	/**
	 * 当前的能量子粒
	 */
	private int currentEnergyParticle;
	/**
	 * 能量变化
	 */
	private int energyChange;
	/**
	 * 能量子粒值变化
	 */
	private int energyParticleChange;
	/**
	 * 被采集的能量点id
	 */
	private String wpid;

	public String getCollectEnergyUser() {
		return collectEnergyUser;
	}

	public int getCurrentEnergy() {
		return currentEnergy;
	}

	public int getCurrentEnergyParticle() {
		return currentEnergyParticle;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public int getEnergyParticleChange() {
		return energyParticleChange;
	}

	public String getWpid() {
		return wpid;
	}

	public void setCollectEnergyUser(String collectEnergyUser) {
		this.collectEnergyUser = collectEnergyUser;
	}

	public void setCurrentEnergy(int currentEnergy) {
		this.currentEnergy = currentEnergy;
	}

	public void setCurrentEnergyParticle(int currentEnergyParticle) {
		this.currentEnergyParticle = currentEnergyParticle;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	public void setEnergyParticleChange(int energyParticleChange) {
		this.energyParticleChange = energyParticleChange;
	}

	public void setWpid(String wpid) {
		this.wpid = wpid;
	}

}
