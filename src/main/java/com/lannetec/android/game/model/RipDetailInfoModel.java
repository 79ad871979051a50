/*
 * Plain data holder for the state returned on entering: psName and psLevel, current and upgrade
 * experience, power and its maximum, particles, a time value, a network flag, placed props,
 * monsters and refreshed items. Every field is stored and returned unchanged, with no check that
 * current values stay within their maximums.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 *进入残片返回的model
 *
 *
 */
public class RipDetailInfoModel {

	private int currentExp;

	private long currentTime;

	/**
	 * Holds AppreciationPropModel elements, while refreshItemList holds RipPropModel elements.
	 */
	private List<AppreciationPropModel> itemList;

	private int maxPowerNum;

	/**
	 * Its getter is isMobileWifi, following the JavaBeans boolean is prefix.
	 */
	private boolean mobileWifi;
	
	private List<MonsterInfoModel> monsterInfoList;

	private int particleNum;

	/**
	 * powerNum is not compared with maxPowerNum here, so a value above the maximum is accepted as
	 * given.
	 */
	private int powerNum;

	private int psLevel;

	private String psName;
	
	private List<RipPropModel> refreshItemList;
	
	private int upgradeExp;

	public int getCurrentExp() {
		return currentExp;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public List<AppreciationPropModel> getItemList() {
		return itemList;
	}

	public int getMaxPowerNum() {
		return maxPowerNum;
	}

	public List<MonsterInfoModel> getMonsterInfoList() {
		return monsterInfoList;
	}

	public int getParticleNum() {
		return particleNum;
	}

	public int getPowerNum() {
		return powerNum;
	}

	public int getPsLevel() {
		return psLevel;
	}

	public String getPsName() {
		return psName;
	}

	public List<RipPropModel> getRefreshItemList() {
		return refreshItemList;
	}

	public int getUpgradeExp() {
		return upgradeExp;
	}

	
	public boolean isMobileWifi() {
		return mobileWifi;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setItemList(List<AppreciationPropModel> itemList) {
		this.itemList = itemList;
	}

	public void setMaxPowerNum(int maxPowerNum) {
		this.maxPowerNum = maxPowerNum;
	}

	public void setMobileWifi(boolean mobileWifi) {
		this.mobileWifi = mobileWifi;
	}

	public void setMonsterInfoList(List<MonsterInfoModel> monsterInfoList) {
		this.monsterInfoList = monsterInfoList;
	}

	public void setParticleNum(int particleNum) {
		this.particleNum = particleNum;
	}

	public void setPowerNum(int powerNum) {
		this.powerNum = powerNum;
	}

	public void setPsLevel(int psLevel) {
		this.psLevel = psLevel;
	}

	public void setPsName(String psName) {
		this.psName = psName;
	}

	public void setRefreshItemList(List<RipPropModel> refreshItemList) {
		this.refreshItemList = refreshItemList;
	}

	public void setUpgradeExp(int upgradeExp) {
		this.upgradeExp = upgradeExp;
	}
	
	

}
