/*
 * Bundles the two energy changes from one station collection: a BaseEnergyChangeModel for the base
 * and a StationEnergyChangemodel for the station. Both are held by reference and are null until
 * set.
 */
package com.lannetec.android.main.model.energystation;

import com.lannetec.android.main.model.base.BaseEnergyChangeModel;

public class StationCollectModel {
	/** Energy change of the base */
	private BaseEnergyChangeModel baseEnergyChange;
	/** Energy change of the energy station */
	private StationEnergyChangemodel esEnergyChange;

	public BaseEnergyChangeModel getBaseEnergyChange() {
		return baseEnergyChange;
	}

	public StationEnergyChangemodel getEsEnergyChange() {
		return esEnergyChange;
	}

	public void setBaseEnergyChange(BaseEnergyChangeModel baseEnergyChange) {
		this.baseEnergyChange = baseEnergyChange;
	}

	public void setEsEnergyChange(StationEnergyChangemodel esEnergyChange) {
		this.esEnergyChange = esEnergyChange;
	}

}
