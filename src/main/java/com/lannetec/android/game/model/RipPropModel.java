/*
 * Holds one item as returned after fighting a monster. RipNormalPropChangeModel uses this type for
 * its added and removed lists, and ShakingAttackBroadcastModel uses it for its drop list. Each
 * field is private with a matching accessor and no validation, so unset values stay at Java's 0,
 * false or null.
 */
package com.lannetec.android.game.model;

/**
 * <p>Desc: 打怪返回的信息    <br>
 */
public class RipPropModel {
	
	/** 道具名称 */
	private String name;
	
	/**
	 * Quality is an int here, while WaitGetRipPropModel keeps quality as a String, so copying
	 * between the two needs a conversion.
	 */
	private int quality;// 道具品质

	private String description;// 描述

	private String icons;// 道具图标

	private String itemId;

	private int type;

	private int level;
	
	/** 是否可以叠加 */
	private boolean isOverlap;
	
	/** 可以叠加数量 */
	private int overlapNum;
	
	/**
	 * unlockTime and lockStatus are stored separately, and nothing here derives one from the
	 * other.
	 */
	private long unlockTime ;
	private boolean lockStatus;			// 是否解锁
	private String itemModelId ;
	
	
	public String getDescription() {
		return description;
	}

	public String getIcons() {
		return icons;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemModelId() {
		return itemModelId;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Returns the lock flag through a get-prefixed accessor even though the value is boolean.
	 */
	public boolean getLockStatus() {
		return lockStatus;
	}

	public String getName() {
		return name;
	}

	public int getOverlapNum() {
		return overlapNum;
	}

	public int getQuality() {
		return quality;
	}

	public int getType() {
		return type;
	}

	public long getUnlockTime() {
		return unlockTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}


	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemModelId(String itemModelId) {
		this.itemModelId = itemModelId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLockStatus(boolean lockStatus) {
		this.lockStatus = lockStatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOverlapNum(int overlapNum) {
		this.overlapNum = overlapNum;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnlockTime(long unlockTime) {
		this.unlockTime = unlockTime;
	}

	/**
	 * The overlap flag is read through isOverlap() and written through setIsOverlap(), so the
	 * setter's name keeps the field's own "is" prefix.
	 */
	public boolean isOverlap() {
		return isOverlap;
	}

	public void setIsOverlap(boolean isOverlap) {
		this.isOverlap = isOverlap;
	}

}
