/*
 * Describes a missile hit on one grid, as held in AttackResultModel's attackPlayerResultList. It
 * records an interception flag, the grid's life values, an optional MissleDestoryBuildingModel,
 * baseInjectEnergy, and a MissileAttackPlayerResultModel as dropResult. It shares its first five
 * fields with MissileAttackAlienResultModel but nests drops and the destroyed building in separate
 * objects.
 */
package com.lannetec.android.main.model.missilecenter;

@SuppressWarnings("serial")
public class MissleAttackResultModel {
	
	/**
	 * A boxed Boolean that is null when unset; Boolean.TRUE.equals avoids the NullPointerException
	 * that unboxing would throw.
	 */
	private Boolean ifIntercept;
	
	private long gridId;
	
	/**
	 * The life ints default to 0, and nothing checks that currentLifeNum stays within maxLifeNum.
	 */
	private int maxLifeNum;
	
	private int currentLifeNum;
	
	private int lifeChange;
	
	/**
	 * Null unless set, as is dropResult, so readers must check both before use.
	 */
	private MissleDestoryBuildingModel destoryBuilding;
	
	private int baseInjectEnergy;
	
	private MissileAttackPlayerResultModel dropResult;
	

	public int getBaseInjectEnergy() {
		return baseInjectEnergy;
	}

	public int getCurrentLifeNum() {
		return currentLifeNum;
	}

	public MissleDestoryBuildingModel getDestoryBuilding() {
		return destoryBuilding;
	}
	public MissileAttackPlayerResultModel getDropResult() {
		return dropResult;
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

	public void setBaseInjectEnergy(int baseInjectEnergy) {
		this.baseInjectEnergy = baseInjectEnergy;
	}

	public void setCurrentLifeNum(int currentLifeNum) {
		this.currentLifeNum = currentLifeNum;
	}

	public void setDestoryBuilding(MissleDestoryBuildingModel destoryBuilding) {
		this.destoryBuilding = destoryBuilding;
	}

	public void setDropResult(MissileAttackPlayerResultModel dropResult) {
		this.dropResult = dropResult;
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
	
}
