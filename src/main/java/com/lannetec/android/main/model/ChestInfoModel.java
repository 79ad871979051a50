/*
 * Holds a chest's name, count and quality; each setter stores its argument, and until set the name
 * is null and the numbers 0.
 */
package com.lannetec.android.main.model;

public class ChestInfoModel {
	private String chestName;
	private int chestNum;
	private int quality;
	public String getChestName() {
		return chestName;
	}
	public int getChestNum() {
		return chestNum;
	}
	public int getQuality() {
		return quality;
	}
	public void setChestName(String chestName) {
		this.chestName = chestName;
	}
	public void setChestNum(int chestNum) {
		this.chestNum = chestNum;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
}
