/*
 * Plain data holder returned after placing a prop: the item id plus the energy and experience
 * changes it caused, with direct accessors.
 */
package com.lannetec.android.game.model;

/**
 * 放置道具返回model
 * 
 */
public class PlacePropModel {

	private int energyChange;
	
	private int expChange;
	
	private String itemId;

	public int getEnergyChange() {
		return energyChange;
	}

	public int getExpChange() {
		return expChange;
	}

	public String getItemId() {
		return itemId;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	public void setExpChange(int expChange) {
		this.expChange = expChange;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
}
