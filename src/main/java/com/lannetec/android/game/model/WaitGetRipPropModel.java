/*
 * Holds one item waiting to be obtained: display fields, a level, a count of successful checks,
 * start and unlock times and a wpId string. Unlike RipPropModel, quality is a String and the id
 * accessor is getWpId with a capital I. Code that moves values between the two types must convert
 * and map these names by hand.
 */
package com.lannetec.android.game.model;

/**
 * <p>Desc: 待获取的道具   <br>
 */
public class WaitGetRipPropModel {
	
	/** 道具名称 */
	private String name;
	
	private String quality;// 道具品质

	private String description;// 描述

	private String icons;// 道具图标

	private String itemId;

	private int level;
	
	/**
	 * A plain counter set from outside; the class never increments it itself.
	 */
	private int checkSuccessNum  ;		// 检测成功次数
	
	
	/**
	 * startTime and unlockTime are stored as given, and the class computes no remaining time
	 * between them.
	 */
	private long startTime ;   // 开启时间
	
	private long unlockTime ;   // 解密时间
	private String wpId ;

	public int getCheckSuccessNum() {
		return checkSuccessNum;
	}

	public String getDescription() {
		return description;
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

	public String getQuality() {
		return quality;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getUnlockTime() {
		return unlockTime;
	}

	public String getWpId() {
		return wpId;
	}

	public void setCheckSuccessNum(int checkSuccessNum) {
		this.checkSuccessNum = checkSuccessNum;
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

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUnlockTime(long unlockTime) {
		this.unlockTime = unlockTime;
	}

	public void setWpId(String wpId) {
		this.wpId = wpId;
	}

}
