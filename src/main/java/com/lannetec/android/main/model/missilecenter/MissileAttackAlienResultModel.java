/*
 * Holds the result of a missile hit on one grid: whether it was intercepted, the grid's max,
 * current and changed life, what dropped, and the resulting experience, crystal and
 * PlayerUpgradeModel values. AttackResultModel collects these in its attackAlienResultList.
 * Nothing here computes or cross-checks values, so keeping maxLifeNum, currentLifeNum and
 * lifeChange consistent rests with whoever fills the object.
 */
package com.lannetec.android.main.model.missilecenter;

import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.main.model.PlayerUpgradeModel;

import java.util.List;

@SuppressWarnings("serial")
public class MissileAttackAlienResultModel {
	
	/**
	 * A boxed Boolean, so it has three states: null when never set, true, or false. Unboxing it
	 * into a primitive boolean while it is null throws a NullPointerException.
	 */
	private Boolean ifIntercept;
	
	private long gridId;
	
	/**
	 * The life ints default to 0, and nothing here checks that currentLifeNum stays within
	 * maxLifeNum.
	 */
	private int maxLifeNum;
	
	private int currentLifeNum;
	
	private int lifeChange;
	
	/**
	 * Null until set. The list reference is stored and returned as is, with no copy.
	 */
	private List<RipPropModel> dropItemList;
	
	private String mineralColor;

	private int dropEnergy; 

    private int expChange;
    
    private int crystalChange;
    
    /**
     * Null unless set, so readers must check it before use.
     */
    private PlayerUpgradeModel playerUpgrade;
	
	
	public int getExpChange() {
		return expChange;
	}
	public void setExpChange(int expChange) {
		this.expChange = expChange;
	}
	
	public PlayerUpgradeModel getPlayerUpgrade() {
		return playerUpgrade;
	}
	public void setPlayerUpgrade(PlayerUpgradeModel playerUpgrade) {
		this.playerUpgrade = playerUpgrade;
	}
	
	
	public int getCurrentLifeNum() {
		return currentLifeNum;
	}
	public int getDropEnergy() {
		return dropEnergy;
	}

	public List<RipPropModel> getDropItemList() {
		return dropItemList;
	}

	public long getGridId() {
		return gridId;
	}

	public Boolean getIfIntercept() {
		return ifIntercept;
	}

	public int getLifeChange() {
		return lifeChange;
	}

	public int getMaxLifeNum() {
		return maxLifeNum;
	}


	public String getMineralColor() {
		return mineralColor;
	}


	public void setCurrentLifeNum(int currentLifeNum) {
		this.currentLifeNum = currentLifeNum;
	}

	public void setDropEnergy(int dropEnergy) {
		this.dropEnergy = dropEnergy;
	}


	public void setDropItemList(List<RipPropModel> dropItemList) {
		this.dropItemList = dropItemList;
	}

	public void setGridId(long gridId) {
		this.gridId = gridId;
	}
 
	public void setIfIntercept(Boolean ifIntercept) {
		this.ifIntercept = ifIntercept;
	}

	public void setLifeChange(int lifeChange) {
		this.lifeChange = lifeChange;
	}

	public void setMaxLifeNum(int maxLifeNum) {
		this.maxLifeNum = maxLifeNum;
	}

	public void setMineralColor(String mineralColor) {
		this.mineralColor = mineralColor;
	}
	
	public int getCrystalChange() {
		return crystalChange;
	}
	public void setCrystalChange(int crystalChange) {
		this.crystalChange = crystalChange;
	}
	
	
}
