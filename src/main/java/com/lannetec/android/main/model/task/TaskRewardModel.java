/*
 * Data holder for a task reward: crystal, energy and experience amounts, a list of award props and
 * optional player upgrade data, all stored as given without checks.
 */
package com.lannetec.android.main.model.task;

import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.main.model.PlayerUpgradeModel;

import java.util.List;

public class TaskRewardModel {

	private int crystal; // 魔晶
	private int energy;
	private int exp; // 经验

	/**
	 * Holds the caller's list reference and stays null until setAwardItemList is called.
	 */
	private List<RipPropModel> awardItemList; // 道具

	private PlayerUpgradeModel playerUpgrade; // 升级信息数据

	public List<RipPropModel> getAwardItemList() {
		return awardItemList;
	}

	public int getCrystal() {
		return crystal;
	}

	public int getEnergy() {
		return energy;
	}

	public int getExp() {
		return exp;
	}

	public PlayerUpgradeModel getPlayerUpgrade() {
		return playerUpgrade;
	}

	public void setAwardItemList(List<RipPropModel> awardItemList) {
		this.awardItemList = awardItemList;
	}

	public void setCrystal(int crystal) {
		this.crystal = crystal;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
		this.playerUpgrade = playerUpgrade;
	}

}
