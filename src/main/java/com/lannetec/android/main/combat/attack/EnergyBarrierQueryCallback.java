/*
 * Handles the reply to EnergyBarrierService.getEnergyBarrier by decoding and logging the JSON and
 * sending any reply with a failure key to the host presenter. A successful reply is parsed into an
 * EnergyBarrierModel and posted to the main thread inside an EnergyBarrierResultTask, which then
 * calls the caller's callback with the same status.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;

class EnergyBarrierQueryCallback implements ResultCallback<Object> {
	final EnergyBarrierService owner;
	private final ResultCallback callback;

	EnergyBarrierQueryCallback(EnergyBarrierService owner, ResultCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public void onBack(Object result, int opration) {
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec.decodeString((byte[]) result);

				DebugLog.log(owner.tag, "json = " + energy_json);

				JSONObject json = JSON.parseObject(energy_json);
				// Failure replies go only to the presenter, so the caller's callback is not
				// invoked for them.
				if (json.containsKey("failure")) {
					owner.host.sendFailureMessage(json);
				} else {
					EnergyBarrierModel model = JSON.parseObject(energy_json, EnergyBarrierModel.class);
					owner.host.getBaseActivity().postToMain(
							new EnergyBarrierResultTask(this, this.callback,
									model, opration));
				}
			}
		}
	}
}
