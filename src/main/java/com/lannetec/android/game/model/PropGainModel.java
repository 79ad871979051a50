/*
 * Plain data holder for what a prop gain produced: crystal, energy and experience changes, the
 * items put into the pack, the items left waiting when the pack is full, and upgrade details. The
 * two item lists use different element types, RipPropModel and WaitGetRipPropModel.
 */
package com.lannetec.android.game.model;

import com.lannetec.android.main.model.PlayerUpgradeModel;

import java.util.List;

/**
 * 道具获取 model
 * 
 * 
 */
public class PropGainModel {
	/**
	 * 获得的水晶
	 */
	private int crystalChange;
	/**
	 * 能量变化、消耗
	 */
	private int energyChange;
	/**
	 * 得到的经验
	 */
	private int expChange;
	/**
	 * 放入行囊的道具
	 */
	private List<RipPropModel> playerGetItemList;
	/**
	 * 升级了  否则为null
	 */
	private PlayerUpgradeModel playerUpgrade;
	/**
	 * 行囊已满 
	 */
	private List<WaitGetRipPropModel> waitGetItemList;

	public int getCrystalChange() {
		return crystalChange;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public int getExpChange() {
		return expChange;
	}

	public List<RipPropModel> getPlayerGetItemList() {
		return playerGetItemList;
	}

	public PlayerUpgradeModel getPlayerUpgrade() {
		return playerUpgrade;
	}
	/**
	 * Returns the stored list of waiting items directly; it is null if it was never set.
	 */
	public List<WaitGetRipPropModel> getWaitGetItemList() {
		return waitGetItemList;
	}

	public void setCrystalChange(int crystalChange) {
		this.crystalChange = crystalChange;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	public void setExpChange(int expChange) {
		this.expChange = expChange;
	}

	public void setPlayerGetItemList(List<RipPropModel> playerGetItemList) {
		this.playerGetItemList = playerGetItemList;
	}

	public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
		this.playerUpgrade = playerUpgrade;
	}
	public void setWaitGetItemList(List<WaitGetRipPropModel> waitGetItemList) {
		this.waitGetItemList = waitGetItemList;
	}

}
