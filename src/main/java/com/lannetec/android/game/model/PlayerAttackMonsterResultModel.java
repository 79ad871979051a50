/*
 * Plain data holder for the outcome of attacking a monster: damage dealt, the monster's identity
 * and image, its remaining life, a death flag and any dropped items. The flag and the life value
 * are set separately, so nothing here keeps ifDead in step with monsterLifeNum.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * 攻打怪物结果 model
 * 
 * 
 */
public class PlayerAttackMonsterResultModel {
	/**
	 * 对怪物造成的伤害
	 */
	private int damage;
	/**
	 * 怪物简介
	 */
	private String description;
	/**
	 * 怪物图像id
	 */
	private String drawId;
	/**
	 * 怪物死亡后获得的道具
	 */
	private List<RipPropModel> dropItemList;
	/**
	 * 怪物死亡时true，否则false
	 */
	private boolean ifDead;
	/**
	 * 怪物ID
	 */
	private String monsterId;
	/**
	 * 怪物当前剩余血量
	 */
	private int monsterLifeNum;
	/**
	 * 怪物名称
	 */
	private String name;

	public int getDamage() {
		return damage;
	}

	public String getDescription() {
		return description;
	}

	public String getDrawId() {
		return drawId;
	}

	/**
	 * Returns the stored list itself, which is null if it was never set.
	 */
	public List<RipPropModel> getDropItemList() {
		return dropItemList;
	}

	public String getMonsterId() {
		return monsterId;
	}

	public int getMonsterLifeNum() {
		return monsterLifeNum;
	}

	public String getName() {
		return name;
	}

	/**
	 * Boolean getter with the is prefix, so JavaBeans-style mappers see the property as ifDead.
	 */
	public boolean isIfDead() {
		return ifDead;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}

	public void setDropItemList(List<RipPropModel> dropItemList) {
		this.dropItemList = dropItemList;
	}

	public void setIfDead(boolean ifDead) {
		this.ifDead = ifDead;
	}

	public void setMonsterId(String monsterId) {
		this.monsterId = monsterId;
	}

	public void setMonsterLifeNum(int monsterLifeNum) {
		this.monsterLifeNum = monsterLifeNum;
	}

	public void setName(String name) {
		this.name = name;
	}

}
