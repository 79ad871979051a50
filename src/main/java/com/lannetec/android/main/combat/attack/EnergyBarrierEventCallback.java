/*
 * Handles the reply to EnergyBarrierService.queryBarrierEvents: the byte payload is decoded to a
 * JSON string and logged, then either sent to the host presenter's failure handler or parsed into
 * an EnergyBarrierEventModel for the caller.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;

class EnergyBarrierEventCallback implements ResultCallback<Object> {
	final EnergyBarrierService owner;
	private final ResultCallback callback;

	EnergyBarrierEventCallback(EnergyBarrierService owner, ResultCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public void onBack(Object result, int opration) {
		// A status of -1 or a result that is not a byte array is dropped silently, so the caller's
		// callback never fires.
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec.decodeString((byte[]) result);
				DebugLog.log(owner.tag, "json = " + energy_json);
				JSONObject json = JSON.parseObject(energy_json);
				if (json.containsKey("failure")) {
					owner.host.sendFailureMessage(json);
				} else {
					EnergyBarrierEventModel model = JSON.parseObject(energy_json, EnergyBarrierEventModel.class);
					// Called directly on the thread that delivered onBack, unlike the barrier
					// query reply, which is posted to the main thread.
					this.callback.onBack(model, opration);
				}
			}
		}
	}
}
