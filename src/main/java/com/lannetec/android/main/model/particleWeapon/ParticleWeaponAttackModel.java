package com.lannetec.android.main.model.particleWeapon;

/**
 * Start and end time are derived from flight time and are never set directly.
 */
public class ParticleWeaponAttackModel {

	/**
	 * attack player id
	 */
	private String attackPlayer;
	
	/**
	 * buildings type
	 */
	private int buildingType;
	
	/**
	 * end time
	 */
	private long mEndTime;
	
	/**
	 * energy change
	 */
	private int energyChange;
	
	/**
	 * flight time(ms)
	 */
	private long flightTime;
	
	/**
	 * start time
	 */
	private long mStartTime;
	
	/**
	 * lgridid
	 */
	private long lGridId;
	
	/**
	 * tgridid
	 */
	private long tGridId;
	
	/**
	 * calutate start time and endtime
	 */
	private void calutate()
	{
		mStartTime = System.currentTimeMillis();
		// For example, a start of 1,000,000 ms and a flight of 3000 ms give an end of 1,003,000
		// ms.
		mEndTime = mStartTime + getFlightTime();
	}

	/**
	 * return attackplayer id
	 * @return
	 */
	public String getAttackPlayer() {
		return attackPlayer;
	}

	/**
	 * return building type
	 * @return
	 */
	public int getBuildingType() {
		return buildingType;
	}

	/**
	 * return endtime
	 * @return
	 */
	public long getEndTime() {
		return mEndTime;
	}

	/**
	 * return energy change
	 * @return
	 */
	public int getEnergyChange() {
		return energyChange;
	}

	/**
	 * return flight time
	 * @return
	 */
	public long getFlightTime() {
		return flightTime;
	}

	/**
	 * return start time
	 * @return
	 */
	public long getStartTime() {
		// Stays 0 until setFlightTime is called; there is no direct setter.
		return mStartTime;
	}

	public long getlGridId() {
		return lGridId;
	}

	public long gettGridId() {
		return tGridId;
	}

	/**
	 * set attack player id
	 * @param attackPlayer
	 */
	public void setAttackPlayer(String attackPlayer) {
		this.attackPlayer = attackPlayer;
	}

	/**
	 * set building type
	 * @param buildingType
	 */
	public void setBuildingType(int buildingType) {
		this.buildingType = buildingType;
	}

	/**
	 * set change energy
	 * @param energyChange
	 */
	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	/**
	 * set flight time
	 * @param flightTime
	 */
	public void setFlightTime(long flightTime) {
		this.flightTime = flightTime;
		
		// Stamps start and end from the current clock, so set flight time last; each later call
		// restarts the window.
		calutate();
	}

	public void setlGridId(long lGridId) {
		this.lGridId = lGridId;
	}

	public void settGridId(long tGridId) {
		this.tGridId = tGridId;
	}
	
}
