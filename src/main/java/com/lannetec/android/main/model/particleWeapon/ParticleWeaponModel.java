package com.lannetec.android.main.model.particleWeapon;

/**
 * Plain holder; every field is stored as given, with no range checks.
 */
public class ParticleWeaponModel {
	/**
	 * desc
	 */
	private String description;

	/**
	 * level
	 */
	private int level;

	/**
	 * max flighttime
	 */
	private long maxFlightTime;

	/**
	 * name
	 */
	private String name;

	/**
	 * recoverlifeper
	 */
	private int recoverLifePer;

	/**
	 * return description
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * return level
	 * 
	 * @return
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * return max flight time
	 * 
	 * @return
	 */
	public long getMaxFlightTime() {
		return maxFlightTime;
	}

	/**
	 * return name
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * return recoverlife per
	 * 
	 * @return
	 */
	public int getRecoverLifePer() {
		return recoverLifePer;
	}

	/**
	 * set description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * set levl
	 * 
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * set max flight time
	 * 
	 * @param maxFlightTime
	 */
	public void setMaxFlightTime(long maxFlightTime) {
		// ParticleWeaponAttackModel.setFlightTime does not read this value, so no flight time
		// there is limited by it.
		this.maxFlightTime = maxFlightTime;
	}

	/**
	 * set name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * set recover life per
	 * 
	 * @param recoverLifePer
	 */
	public void setRecoverLifePer(int recoverLifePer) {
		this.recoverLifePer = recoverLifePer;
	}

}
