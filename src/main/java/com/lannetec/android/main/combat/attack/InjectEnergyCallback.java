/*
 * Handles the reply to EnergyBarrierService.injectEnergy. The decoded JSON is logged, and a reply
 * with a failure key goes only to the host presenter. Any other reply is parsed into an
 * InjectionEnergyToFenceModel and given to the caller with the same status.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.fence.InjectionEnergyToFenceModel;

class InjectEnergyCallback implements ResultCallback<Object> {
	final EnergyBarrierService owner;
	private final ResultCallback callback;

	InjectEnergyCallback(EnergyBarrierService owner, ResultCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public void onBack(Object result, int opration) {
		// Nothing is reported for a status of -1 or a result that is not a byte array.
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec.decodeString((byte[]) result);
				DebugLog.log(owner.tag, "json5005 = " + energy_json);
				JSONObject json = JSON.parseObject(energy_json);
				if (json.containsKey("failure")) {
					owner.host.sendFailureMessage(json);
				} else {
					InjectionEnergyToFenceModel model = JSON.parseObject(energy_json, InjectionEnergyToFenceModel.class);
					this.callback.onBack(model, opration);
				}
			}
		}
	}
}
