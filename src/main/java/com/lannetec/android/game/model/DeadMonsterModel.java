/*
 * Plain data holder describing a dead monster: its id, name, description, drawing id, a type code,
 * a damage count and an experience value. Each field has a getter and setter with no validation,
 * so unset fields stay at Java's defaults of zero and null.
 */
package com.lannetec.android.game.model;

/**
 * 怪物死亡model
 * 
 * 
 */
public class DeadMonsterModel {
	
	private int damageNum;
	
	private int deadExp;

	private String deadMonsterId;

	private String description;

	private String drawId;

	private String name;
	
	/**
	 * Integer code; this class defines no meaning or range for its values.
	 */
	private int type;

	public int getDamageNum() {
		return damageNum;
	}

	public int getDeadExp() {
		return deadExp;
	}

	public String getDeadMonsterId() {
		return deadMonsterId;
	}

	public String getDescription() {
		return description;
	}

	public String getDrawId() {
		return drawId;
	}

	public String getName() {
		return name;
	}
	

	public int getType() {
		return type;
	}

	public void setDamageNum(int damageNum) {
		this.damageNum = damageNum;
	}

	public void setDeadExp(int deadExp) {
		this.deadExp = deadExp;
	}

	public void setDeadMonsterId(String deadMonsterId) {
		this.deadMonsterId = deadMonsterId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
