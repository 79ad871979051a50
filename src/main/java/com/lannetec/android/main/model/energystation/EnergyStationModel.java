/*
 * Describes one energy station building: its id, name, description, level, range, production and
 * storage figures, upgrade costs, a vortex flag and the grid ids linked to it. All values are
 * plain fields set one by one through setters, with no checks on ranges or on how production,
 * storage and the running total relate.
 */
package com.lannetec.android.main.model.energystation;

import java.util.List;

public class EnergyStationModel {
	// 关联的格子id列表
	private List<Long> connectGridList;
	// 建筑描述
	private String description;
	// 能量站有效范围格子数
	private int effectiveRange;
	// 建筑唯一id
	private String id;
	// 是否为能量漩涡
	private boolean isEnergyVortex;
	// 当前等级
	private int level;
	// 最大储存能量数
	private int maxStoreEnergy;
	// 建筑名字
	private String name;
	// 每次采集获得能量
	private int produceEnergy;
	// 产量每小时
	private int produceEnergySpeed;
	// 累计生产能量
	private int totalProduceEnergy;
	// 升级需要矿石数量
	private int upgradeCrystalNum;
	// 升级需要的能量
	private int upgradeEnergyNum;

	/**
	 * Returns the stored list reference, so edits made by a caller change this model; it is null
	 * until set.
	 */
	public List<Long> getConnectGridList() {
		return connectGridList;
	}

	public String getDescription() {
		return description;
	}

	public int getEffectiveRange() {
		return effectiveRange;
	}

	/**
	 * The id is a String, unlike the long grid ids held in connectGridList.
	 */
	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public int getMaxStoreEnergy() {
		return maxStoreEnergy;
	}

	public String getName() {
		return name;
	}

	public int getProduceEnergy() {
		return produceEnergy;
	}

	/**
	 * produceEnergySpeed is an hourly rate per its field comment and is separate from
	 * produceEnergy, the amount per collection; neither is computed from the other here.
	 */
	public int getProduceEnergySpeed() {
		return produceEnergySpeed;
	}

	public int getTotalProduceEnergy() {
		return totalProduceEnergy;
	}

	public int getUpgradeCrystalNum() {
		return upgradeCrystalNum;
	}

	public int getUpgradeEnergyNum() {
		return upgradeEnergyNum;
	}

	public boolean isEnergyVortex() {
		return isEnergyVortex;
	}

	public void setConnectGridList(List<Long> connectGridList) {
		this.connectGridList = connectGridList;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEffectiveRange(int effectiveRange) {
		this.effectiveRange = effectiveRange;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsEnergyVortex(boolean isEnergyVortex) {
		this.isEnergyVortex = isEnergyVortex;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxStoreEnergy(int maxStoreEnergy) {
		this.maxStoreEnergy = maxStoreEnergy;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProduceEnergy(int produceEnergy) {
		this.produceEnergy = produceEnergy;
	}

	public void setProduceEnergySpeed(int produceEnergySpeed) {
		this.produceEnergySpeed = produceEnergySpeed;
	}

	public void setTotalProduceEnergy(int totalProduceEnergy) {
		this.totalProduceEnergy = totalProduceEnergy;
	}

	public void setUpgradeCrystalNum(int upgradeCrystalNum) {
		this.upgradeCrystalNum = upgradeCrystalNum;
	}

	public void setUpgradeEnergyNum(int upgradeEnergyNum) {
		this.upgradeEnergyNum = upgradeEnergyNum;
	}

}
