/*
 * Handles a station collect reply for EnergyStationRequester. The decoded JSON is logged under the
 * requester's logTag, and a reply with a failure key goes to the requester's connection. Any other
 * reply is parsed into a StationCollectModel and passed to the caller with the same status.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.energystation.StationCollectModel;

class EnergyStationCollectCallback implements ResultCallback<Object> {
	final EnergyStationRequester host;
	private final ResultCallback callback;

	EnergyStationCollectCallback(EnergyStationRequester host, ResultCallback cb) {
		this.host = host;
		this.callback = cb;
	}

	@Override
	public void onBack(Object result, int opration) {
		// A status of -1 or a result that is not a byte array ends the call with no callback.
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec.decodeString((byte[]) result);
				DebugLog.log(this.host.logTag, "json5027 = " + energy_json);
				JSONObject json = JSON.parseObject(energy_json);
				if (json.containsKey("failure")) {
					this.host.connection.sendFailureMessage(json);
				} else {
					StationCollectModel model = JSON.parseObject(energy_json, StationCollectModel.class);
					this.callback.onBack(model, opration);
				}
			}
		}
	}
}
