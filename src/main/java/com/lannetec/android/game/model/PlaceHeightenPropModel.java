/*
 * Data holder for placing strengthening props at an energy point: the point id, a time value and
 * the list of AppreciationPropModel entries, all stored and returned unchanged.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * 放置道具model
 * 
 * 
 */
public class PlaceHeightenPropModel {
	
	/**
	 * A long time value whose unit and clock are set by whoever fills it.
	 */
	private long currentTime;

	private List<AppreciationPropModel> strengthenItemList;
	
	private String wpid;

	public long getCurrentTime() {
		return currentTime;
	}

	public List<AppreciationPropModel> getStrengthenItemList() {
		return strengthenItemList;
	}

	public String getWpid() {
		return wpid;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setStrengthenItemList(List<AppreciationPropModel> strengthenItemList) {
		this.strengthenItemList = strengthenItemList;
	}

	public void setWpid(String wpid) {
		this.wpid = wpid;
	}
	
}
