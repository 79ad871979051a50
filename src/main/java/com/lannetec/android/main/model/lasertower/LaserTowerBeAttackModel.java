/*
 * Describes a hit that was received: the attacker as a string, a building type code, a life change
 * and two grid ids, with plain accessors and no validation.
 */
package com.lannetec.android.main.model.lasertower;

public class LaserTowerBeAttackModel {

	private String attackPlayer;
	private int buildingType;
	private int lifeChange;
	private long lGridId;
	private long tGridId;

	public String getAttackPlayer() {
		return attackPlayer;
	}

	public int getBuildingType() {
		return buildingType;
	}

	public int getLifeChange() {
		return lifeChange;
	}

	/**
	 * The accessor names keep the lowercase first letter of lGridId and tGridId, which gives
	 * getlGridId and settGridId rather than camel-cased forms.
	 */
	public long getlGridId() {
		return lGridId;
	}

	public long gettGridId() {
		return tGridId;
	}

	public void setAttackPlayer(String attackPlayer) {
		this.attackPlayer = attackPlayer;
	}

	public void setBuildingType(int buildingType) {
		this.buildingType = buildingType;
	}

	public void setLifeChange(int lifeChange) {
		this.lifeChange = lifeChange;
	}

	public void setlGridId(long lGridId) {
		this.lGridId = lGridId;
	}

	public void settGridId(long tGridId) {
		this.tGridId = tGridId;
	}

}
