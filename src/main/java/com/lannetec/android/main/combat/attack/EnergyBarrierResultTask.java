/*
 * Carries a parsed EnergyBarrierModel and the reply status from EnergyBarrierQueryCallback to the
 * main thread, where run passes both unchanged to the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;

class EnergyBarrierResultTask implements Runnable {
	final EnergyBarrierQueryCallback owner;
	private final ResultCallback callback;
	private final EnergyBarrierModel model;
	/**
	 * Holds the status value received by onBack.
	 */
	private final int index;

	EnergyBarrierResultTask(EnergyBarrierQueryCallback owner, ResultCallback callback,
							EnergyBarrierModel model, int index) {
		this.owner = owner;
		this.callback = callback;
		this.index = index;
		this.model = model;
	}

	@Override
	public void run() {
		this.callback.onBack(this.model, this.index);
	}
}
