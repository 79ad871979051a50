/*
 * Holds one boost item's fields for reading and writing and contains no logic; with no
 * constructor, a new instance starts with every field at its default, and each field is reached
 * only through its plain getter and setter.
 */
package com.lannetec.android.game.model;

/**
 * <p>Desc: 增益道具信息    <br>
 */
public class AppreciationPropModel {

	/** 道具名称 */
	private String name;

	private int quality;// 道具品质

	private String description;// 描述

	private String icons;// 道具图标

	private String itemId;

	private int type;

	private int level;

	private String effect;// 效果

	private long endTime;// 过期时间点

	/**
	 * Getters return fields as stored: strings never set are null and numbers never set are 0.
	 */
	public String getDescription() {
		return description;
	}

	public String getEffect() {
		return effect;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getIcons() {
		return icons;
	}

	public String getItemId() {
		return itemId;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public int getQuality() {
		return quality;
	}

	public int getType() {
		return type;
	}

	/**
	 * Setters store any value unchecked, including null strings and negative numbers.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setType(int type) {
		this.type = type;
	}

}
