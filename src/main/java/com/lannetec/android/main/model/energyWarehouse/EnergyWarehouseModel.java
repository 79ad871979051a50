/*
 * Holds three int energy deltas, for the base, the warehouse and the player, as plain fields with
 * getters and setters; nothing ties the three together, and each stays 0 until set.
 */
package com.lannetec.android.main.model.energyWarehouse;

public class EnergyWarehouseModel {
	private int baseEnergyChange;
	private int ewEnergyChange;
	private int playerEnergyChange;

	public int getBaseEnergyChange() {
		return baseEnergyChange;
	}

	public int getEwEnergyChange() {
		return ewEnergyChange;
	}

	public int getPlayerEnergyChange() {
		return playerEnergyChange;
	}

	public void setBaseEnergyChange(int baseEnergyChange) {
		this.baseEnergyChange = baseEnergyChange;
	}

	public void setEwEnergyChange(int ewEnergyChange) {
		this.ewEnergyChange = ewEnergyChange;
	}

	public void setPlayerEnergyChange(int playerEnergyChange) {
		this.playerEnergyChange = playerEnergyChange;
	}

}
