/*
 * Handles the reply to EnergyWarehouseService.queryWarehouseList. The decoded JSON is logged, and
 * failure replies go to the service's own sendFailureMessage. Other replies are parsed into an
 * EnergyWarehouseModel and passed to the caller with the same status.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.energyWarehouse.EnergyWarehouseModel;

class WarehouseListCallback implements ResultCallback<Object> {
	final EnergyWarehouseService owner;
	private final ResultCallback callback;

	WarehouseListCallback(EnergyWarehouseService owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onBack(Object result, int opration) {
		// A status of -1 or a result that is not a byte array is ignored without any callback.
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec.decodeString((byte[]) result);
				DebugLog.log(owner.tag, "json6242 = " + energy_json);
				JSONObject json = JSON.parseObject(energy_json);
				if (json.containsKey("failure")) {
					this.owner.sendFailureMessage(json);
				} else {
					EnergyWarehouseModel model = JSON.parseObject(energy_json, EnergyWarehouseModel.class);
					this.callback.onBack(model, opration);
				}
			}
		}
	}
}
