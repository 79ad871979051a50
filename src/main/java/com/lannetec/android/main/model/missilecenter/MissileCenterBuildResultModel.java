/*
 * Describes a missile center's state: display text and icons, level, missile capacity, the missile
 * list, upgrade costs in energy and crystal, upgrade time, owner, grid and id. Its fields match
 * those of MissileCenterModel except for automaticCounter. Each value is stored and returned
 * through plain accessors, and this class has no conversion to or from MissileCenterModel.
 */
package com.lannetec.android.main.model.missilecenter;

import java.util.List;

@SuppressWarnings("serial")
public class MissileCenterBuildResultModel  {
	
	private String icons;
	
	private String name;
	
	private String description;
	
	private int level;
	
	/**
	 * Stored independently of missileList; nothing here limits the list to this size.
	 */
	private int maxMissileNum;
	
	/**
	 * Null until set and kept by reference, so the caller and this object see the same list.
	 */
	private List<MissilesModel> missileList; 

    private int upgradeEnergyNum;
    
    private int upgradeCrystalNum;
	
	/**
	 * Held as a long, unlike the int upgrade costs; this class gives it no unit.
	 */
	private long upgradeTime;  

	private String ownerId;

	/**
	 * gridId is a long while id is a String, and the class keeps them as separate identifiers.
	 */
	private long gridId;
	
	private String id;

	private List<MissilesModel> interceptMissileList;
	
	

	public String getDescription() {
		return description;
	}

	

	public long getGridId() {
		return gridId;
	}

	
	public String getIcons() {
		return icons;
	}

	
	public String getId() {
		return id;
	}


	
	public int getLevel() {
		return level;
	}



	public int getMaxMissileNum() {
		return maxMissileNum;
	}

	public List<MissilesModel> getMissileList() {
		return missileList;
	}

	public String getName() {
		return name;
	}

	public String getOwnerId() {
		return ownerId;
	}

	
	public int getUpgradeCrystalNum() {
		return upgradeCrystalNum;
	}

	public int getUpgradeEnergyNum() {
		return upgradeEnergyNum;
	}

	public long getUpgradeTime() {
		return upgradeTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}


	public void setIcons(String icons) {
		this.icons = icons;
	}


	public void setId(String id) {
		this.id = id;
	}



	public void setLevel(int level) {
		this.level = level;
	}




	public void setMaxMissileNum(int maxMissileNum) {
		this.maxMissileNum = maxMissileNum;
	}




	public void setMissileList(List<MissilesModel> missileList) {
		this.missileList = missileList;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setUpgradeCrystalNum(int upgradeCrystalNum) {
		this.upgradeCrystalNum = upgradeCrystalNum;
	}

	public void setUpgradeEnergyNum(int upgradeEnergyNum) {
		this.upgradeEnergyNum = upgradeEnergyNum;
	}

	public void setUpgradeTime(long upgradeTime) {
		this.upgradeTime = upgradeTime;
	}
	
	
	
	
}
