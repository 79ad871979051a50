/*
 * Mutable snapshot of a mine: current crystal count, how many may be stolen, a production cap,
 * upgrade costs, a storage cap, speed, and identity and text. It shares name, level, upgrade
 * costs, maxStoreCrystal, produceCrystalSpeed and description with MineBuildResult. It has no grid
 * id or timestamp.
 */
package com.lannetec.android.main.model.mine;

public class MineModel {

	private String id;
	/**
	 * crystalNum, canStealCrystalNum and maxStoreCrystal are independent ints: nothing keeps
	 * canStealCrystalNum at or below crystalNum, or crystalNum at or below maxStoreCrystal, so
	 * callers must keep those relations themselves.
	 */
	private int crystalNum;
	private int canStealCrystalNum;
	/**
	 * This field is named maxProduceCrystalNum, while MineBuildResult uses maxProduceCrystal for
	 * its production limit, so code that copies between the two must map the names by hand.
	 */
	private int maxProduceCrystalNum;
	private String name;
	private int level;
	private int upgradeCrystalNum;
	private int upgradeEnergyNum;
	private int maxStoreCrystal;
	private int produceCrystalSpeed;
	private String description;

	public int getCanStealCrystalNum() {
		return canStealCrystalNum;
	}

	public int getCrystalNum() {
		return crystalNum;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public int getMaxProduceCrystalNum() {
		return maxProduceCrystalNum;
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

	public void setCanStealCrystalNum(int canStealCrystalNum) {
		this.canStealCrystalNum = canStealCrystalNum;
	}

	public void setCrystalNum(int crystalNum) {
		this.crystalNum = crystalNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxProduceCrystalNum(int maxProduceCrystalNum) {
		this.maxProduceCrystalNum = maxProduceCrystalNum;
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
