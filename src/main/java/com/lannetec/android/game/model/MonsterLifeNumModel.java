/*
 * Plain data holder for a monster's state during combat: id, name, description, image id,
 * remaining life and a damage figure, each kept through a direct getter and setter.
 */
package com.lannetec.android.game.model;

/**
 * 怪物战斗 model
 * 
 * 
 */
public class MonsterLifeNumModel {
	
	/**
	 * The damage figure is stored independently of lifeNum; no arithmetic here links the two.
	 */
	private int damageNum;
	
	private String description;
	
	private String drawId;
	
	private int lifeNum;
	
	private String monsterId;
	
	private String name;

	public int getDamageNum() {
		return damageNum;
	}

	public String getDescription() {
		return description;
	}

	public String getDrawId() {
		return drawId;
	}

	public int getLifeNum() {
		return lifeNum;
	}

	public String getMonsterId() {
		return monsterId;
	}

	public String getName() {
		return name;
	}

	public void setDamageNum(int damageNum) {
		this.damageNum = damageNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}

	public void setLifeNum(int lifeNum) {
		this.lifeNum = lifeNum;
	}

	public void setMonsterId(String monsterId) {
		this.monsterId = monsterId;
	}

	public void setName(String name) {
		this.name = name;
	}

	
}
