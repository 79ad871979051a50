/*
 * Mutable record of a built structure's state: identity, level, upgrade costs, storage and
 * production limits, production speed, description, grid position and a last-update timestamp.
 * Each getter returns its field as stored and each setter overwrites it without checks, so callers
 * set the units and ranges.
 */
package com.lannetec.android.main.model.mine;

public class MineBuildResult {

	/**
	 * The string id and the long gridId are separate identifiers, and nothing here ties one to the
	 * other.
	 */
	private String id;

	private String name;
	private int level;
	/**
	 * All int fields default to 0 and may hold negatives; none is checked against maxStoreCrystal
	 * or against each other.
	 */
	private int upgradeCrystalNum;
	private int upgradeEnergyNum;
	private int maxStoreCrystal;
	private int maxProduceCrystal;
	private int produceCrystalSpeed;
	private String description;

	private long gridId;

	/**
	 * Stored as given, because no setter here reads the clock the way the iron curtain models do,
	 * so the caller must supply this value.
	 */
	private long lastUpdateTime;

	public String getDescription() {
		return description;
	}

	public long getGridId() {
		return gridId;
	}

	public String getId() {
		return id;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public int getLevel() {
		return level;
	}

	public int getMaxProduceCrystal() {
		return maxProduceCrystal;
	}

	public int getMaxStoreCrystal() {
		return maxStoreCrystal;
	}

	public String getName() {
		return name;
	}

	public int getProduceCrystalSpeed() {
		return produceCrystalSpeed;
	}

	public int getUpgradeCrystalNum() {
		return upgradeCrystalNum;
	}

	public int getUpgradeEnergyNum() {
		return upgradeEnergyNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxProduceCrystal(int maxProduceCrystal) {
		this.maxProduceCrystal = maxProduceCrystal;
	}

	public void setMaxStoreCrystal(int maxStoreCrystal) {
		this.maxStoreCrystal = maxStoreCrystal;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProduceCrystalSpeed(int produceCrystalSpeed) {
		this.produceCrystalSpeed = produceCrystalSpeed;
	}

	public void setUpgradeCrystalNum(int upgradeCrystalNum) {
		this.upgradeCrystalNum = upgradeCrystalNum;
	}

	public void setUpgradeEnergyNum(int upgradeEnergyNum) {
		this.upgradeEnergyNum = upgradeEnergyNum;
	}

}
