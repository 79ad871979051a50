/*
 * Plain data holder for the result of opening a chest: crystal, energy and experience changes, the
 * grid and item ids, the items the player got, and upgrade details. Setters assign the references
 * they receive, so the item list is shared with whoever passed it in rather than copied.
 */
package com.lannetec.android.game.model;

import com.lannetec.android.main.model.PlayerUpgradeModel;

import java.util.List;

/**
 *宝箱信息model
 * 
 */
public class EncryptChestModel {
	private int crystalChange;
	
	private int energyChange;

	private int expChange;

	private long gridId;

	private String itemId;

	private List<RipPropModel> playerGetItemList;

	/**
	 * Stays null until setPlayerUpgrade supplies a model.
	 */
	private PlayerUpgradeModel playerUpgrade;
	

	public int getCrystalChange() {
		return crystalChange;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public int getExpChange() {
		return expChange;
	}

	public long getGridId() {
		return gridId;
	}

	public String getItemId() {
		return itemId;
	}
	
	public List<RipPropModel> getPlayerGetItemList() {
		return playerGetItemList;
	}

	public PlayerUpgradeModel getPlayerUpgrade() {
		return playerUpgrade;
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

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPlayerGetItemList(List<RipPropModel> playerGetItemList) {
		this.playerGetItemList = playerGetItemList;
	}

	public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
		this.playerUpgrade = playerUpgrade;
	}
	
}
