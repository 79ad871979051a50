/*
 * Reports a missile production outcome: a ProductionMissileEventModel plus energy and crystal
 * change amounts. The ints default to 0 and the event stays null until set.
 */
package com.lannetec.android.main.model.missilecenter;

import com.lannetec.android.main.model.event.ProductionMissileEventModel;

@SuppressWarnings("serial")
public class ProductionMissileModel  {
	
	private ProductionMissileEventModel eventResult;
	
	/**
	 * Nothing here links these changes to eventResult, so they must be filled in together.
	 */
	private int energyChange;
	
	private int crystalChange;

	public int getCrystalChange() {
		return crystalChange;
	}

	public int getEnergyChange() {
		return energyChange;
	}

	public ProductionMissileEventModel getEventResult() {
		return eventResult;
	}

	public void setCrystalChange(int crystalChange) {
		this.crystalChange = crystalChange;
	}

	public void setEnergyChange(int energyChange) {
		this.energyChange = energyChange;
	}

	public void setEventResult(ProductionMissileEventModel eventResult) {
		this.eventResult = eventResult;
	}

}
