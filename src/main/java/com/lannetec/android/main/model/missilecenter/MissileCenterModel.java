/*
 * Describes a missile center: display text, level, capacity, upgrade costs and time, owner, grid
 * and id. It also holds two lists of MissilesModel, missileList and interceptMissileList, and an
 * automaticCounter flag. Every accessor stores or returns the field unchanged, so any rule tying
 * the lists to maxMissileNum or to the flag lives in the code that fills the object.
 */
package com.lannetec.android.main.model.missilecenter;

import java.util.List;

@SuppressWarnings("serial")
public class MissileCenterModel {

	private String icons;

	private String name;

	private String description;

	private int level;

	private int maxMissileNum;

	private List<MissilesModel> missileList;

	private int upgradeEnergyNum;

	private int upgradeCrystalNum;

	private long upgradeTime;

	private String ownerId;

	private long gridId;

	private String id;

	/**
	 * A primitive boolean, so it defaults to false and cannot be null, unlike ifIntercept in the
	 * result models.
	 */
	private boolean automaticCounter;

	/**
	 * Kept separate from missileList; the class neither moves missiles between the two lists nor
	 * checks either one against maxMissileNum.
	 */
	private List<MissilesModel> interceptMissileList;

	/**
	 * The getter uses the is- prefix that JavaBeans applies to a primitive boolean, so bean-style
	 * mappers see the property as automaticCounter.
	 */
	public boolean isAutomaticCounter() {
		return automaticCounter;
	}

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

	public List<MissilesModel> getInterceptMissileList() {
		return interceptMissileList;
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

	public void setAutomaticCounter(boolean automaticCounter) {
		this.automaticCounter = automaticCounter;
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

	/**
	 * Stores the reference as given, null included, with no copy.
	 */
	public void setInterceptMissileList(
			List<MissilesModel> interceptMissileList) {
		this.interceptMissileList = interceptMissileList;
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
