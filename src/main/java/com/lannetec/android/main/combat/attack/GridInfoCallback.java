/*
 * Handles the reply to EnergyBarrierService.queryGridInfo. A failure reply goes to the host
 * presenter. Otherwise the JSON becomes a GirdInfoModel for the caller, and when that model has a
 * grid attribute, its raw JSON text is saved through the presenter under gridId.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.GirdInfoModel;

class GridInfoCallback implements ResultCallback<Object> {
	final EnergyBarrierService owner;
	private final ResultCallback callback;
	/**
	 * The request's fenceGid, used here as the storage key.
	 */
	private final long gridId;

	GridInfoCallback(EnergyBarrierService owner, ResultCallback cb, long gridId) {
		this.owner = owner;
		this.callback = cb;
		this.gridId = gridId;
	}

	@Override
	public void onBack(Object result, int opration) {
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec.decodeString((byte[]) result);
				DebugLog.log(owner.tag, "json5003 = " + energy_json);
				JSONObject json = JSON.parseObject(energy_json);
				if (json.containsKey("failure")) {
					owner.host.sendFailureMessage(json);
				} else {
					GirdInfoModel model =  JSON.parseObject(energy_json, GirdInfoModel.class);
					this.callback.onBack(model, opration);

					// The caller is notified before the attribute is saved, and the saved value
					// comes from the raw JSON object, not from the parsed model.
					if (model.getGridAttribute() != null) {
						owner.host.saveGridAttribute(gridId, json.getString("gridAttribute"));
					}
				}
			}
		}
	}
}
