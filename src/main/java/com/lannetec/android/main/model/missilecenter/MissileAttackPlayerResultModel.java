/*
 * Holds what a missile attack yielded: crystal, experience and energy amounts, a list of
 * RipPropModel items, and a PlayerUpgradeModel. MissleAttackResultModel nests one of these as its
 * dropResult, and the values pass through the accessors unchanged.
 */
package com.lannetec.android.main.model.missilecenter;

import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.main.model.PlayerUpgradeModel;

import java.util.List;

@SuppressWarnings("serial")
public class MissileAttackPlayerResultModel {
	
	/**
	 * The counts default to 0, so an unset drop reads the same as a zero drop.
	 */
	private int dropCrystal;
	private int dropExp;	
	
	/**
	 * Null until set and shared by reference with the caller, as is playerUpgrade.
	 */
	private List<RipPropModel> dropItemList;
	
	private int dropEnergy;
	
	private PlayerUpgradeModel playerUpgrade;
	
	
	public PlayerUpgradeModel getPlayerUpgrade() {
		return playerUpgrade;
	}

	public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
		this.playerUpgrade = playerUpgrade;
	}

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
	
	
	
}
