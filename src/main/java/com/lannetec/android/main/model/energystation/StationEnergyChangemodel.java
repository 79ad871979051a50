package com.lannetec.android.main.model.energystation;

public class StationEnergyChangemodel {
	/** Current able amount of energy in the energy station */
	private int currentEnergy;
	/** Energy change in ES */
	private int energyChange;
	/**
	 * Station id, held as a String like EnergyStationModel.id. It stays null until setId is
	 * called.
	 */
	private String id;

	public int getCurrentEnergy() {
		return currentEnergy;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public String getId() {
		return id;
	}

	public void setCurrentEnergy(int currentEnergy) {
		this.currentEnergy = currentEnergy;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	public void setId(String id) {
		this.id = id;
	}
}
