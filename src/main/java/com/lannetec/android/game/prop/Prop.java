/*
 * Common data for item props, kept as plain fields behind getter and setter pairs that store
 * values as given, with no checks. The Entity name is kept apart from the display name held here,
 * and subclasses such as RipProp may redirect individual accessors to fields of their own.
 */
package com.lannetec.android.game.prop;

import com.lannetec.android.game.entity.Entity;

public abstract class Prop extends Entity{
	//物品模板id
	private String itemModelId;
	//类型
	private int type;
	//品阶
	private int quality;
	//等级
	private int level;
	//图标
	private String icons;
	//名称
	private String name2;
	//描述
	private String description;
	//解锁时间
	private long unlockTime;
	//是否可以叠加
	private boolean overlap;
	//最多可以叠加多少个
	private int overlapNum;
	
	/**
	 * RipProp overrides this and getUnlockTime with its own field, so for a RipProp the field here
	 * keeps its default of 0.
	 */
	public void setUnlockTime(long unlockTime) {
		this.unlockTime = unlockTime;
	}


	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
	}


	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * name2 holds the display name; PropFactory puts the item id into the Entity name through
	 * setName instead.
	 */
	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getName2() {
		return name2;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public String getDescription() {
		return description;
	}
	public void setIcons(String icons) {
		this.icons = icons;
	}
	
	/**
	 * Nothing ties overlapNum to overlap; both are stored as given.
	 */
	public void setOverlapNum(int overlapNum) {
		this.overlapNum = overlapNum;
	}


	public String getIcons() {
		return icons;
	}
	public void setItemModelId(String itemModelId) {
		this.itemModelId = itemModelId;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public int getLevel() {
		return level;
	}
	public int getQuality() {
		return quality;
	}


	public String getItemModelId() {
		return itemModelId;
	}


	public boolean isOverlap() {
		return overlap;
	}


	public int getOverlapNum() {
		return overlapNum;
	}


	public int getType() {
		return type;
	}


	public long getUnlockTime() {
		return unlockTime;
	}
}
