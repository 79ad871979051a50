/*
 * Handles the reply to EnergyBarrierService.upgradeFence the same way OccupyFenceCallback handles
 * occupation, and failures go to the host presenter. A parsed EnergyBarrierModel yields an UPGRADE
 * BuildEventModel for placeGid, which is posted on the event bus before the caller is called back.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.subfragment.build.BuildEventModel;

class UpgradeFenceCallback implements ResultCallback<Object> {
	final EnergyBarrierService owner;
	private final long placeGid;
	private final ResultCallback callback;

	UpgradeFenceCallback(EnergyBarrierService owner, long placeGid, ResultCallback cb) {
		this.owner = owner;
		this.placeGid = placeGid;
		this.callback = cb;
	}

	@Override
	public void onBack(Object result, int opration) {
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec.decodeString((byte[]) result);
				DebugLog.log(owner.tag, "json5006 = " + energy_json);
				JSONObject json = JSON.parseObject(energy_json);
				if (json.containsKey("failure")) {
					owner.host.sendFailureMessage(json);
				} else {
					EnergyBarrierModel model = JSON.parseObject(energy_json, EnergyBarrierModel.class);

					// Unlike the occupy event, null is passed as the last constructor argument, so
					// the reply JSON reaches this event only through setFenceJson below.
					BuildEventModel event = new BuildEventModel(this.placeGid,
							BuildEventModel.BUILDOPERATYPE.UPGRADE, Integer.valueOf(10),
							Integer.valueOf(GeoUtils.parseColor(model.getHexColor()))
							, null
					);
					event.setFenceJson(energy_json);
					EventBusHolder.getBus().post(event);

					this.callback.onBack(model, opration);
				}
			}
		}
	}
}
