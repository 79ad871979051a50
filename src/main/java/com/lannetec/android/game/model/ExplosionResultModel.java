/*
 * Plain data holder for what an explosion yields: crystal, energy and experience amounts, a list
 * of dropped items and optional upgrade details. Values are stored and returned unchanged,
 * including a null list or a null upgrade model.
 */
package com.lannetec.android.game.model;

import com.lannetec.android.main.model.PlayerUpgradeModel;

import java.util.List;

/**
 * 使用核弹结果 model
 * 
 */
public class ExplosionResultModel {
	/**
	 * 获得的水晶
	 */
	private int dropCrystal;
	/**
	 * 掉落的能量
	 */
	private int dropEnergy;
	/**
	 * 获得的经验
	 */
	private int dropExp;
	/**
	 * 获得的道具
	 */
	private List<RipPropModel> dropItemList;
	/**
	 * 升级获得的model
	 */
	private PlayerUpgradeModel playerUpgrade;

	public int getDropCrystal() {
		return dropCrystal;
	}

	public int getDropEnergy() {
		return dropEnergy;
	}

	public int getDropExp() {
		return dropExp;
	}

	public List<RipPropModel> getDropItemList() {
		return dropItemList;
	}

	public PlayerUpgradeModel getPlayerUpgrade() {
		return playerUpgrade;
	}

	public void setDropCrystal(int dropCrystal) {
		this.dropCrystal = dropCrystal;
	}

	public void setDropEnergy(int dropEnergy) {
		this.dropEnergy = dropEnergy;
	}

	public void setDropExp(int dropExp) {
		this.dropExp = dropExp;
	}

	public void setDropItemList(List<RipPropModel> dropItemList) {
		this.dropItemList = dropItemList;
	}

	public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
		this.playerUpgrade = playerUpgrade;
	}
	

}
