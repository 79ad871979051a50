/*
 * Handles the reply to IronCurtainService.applyIronCurtain. A failure reply goes to the service's
 * failure handler. A successful one is parsed into an IronCurtainProtectModel, and its start and
 * end times are recorded as a protected range for the target grid before the caller is notified.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.ironcurtain.IronCurtainProtectModel;

class IronCurtainCallback implements ResultCallback<Object> {
	final IronCurtainService owner;
	/**
	 * The request's tGridId; the range is recorded for this grid, not for the requesting gridId.
	 */
	private final long targetGridId;
	private final ResultCallback callback;

	IronCurtainCallback(IronCurtainService owner, long targetGridId,
						ResultCallback callback) {
		this.owner = owner;
		this.targetGridId = targetGridId;
		this.callback = callback;
	}

	@Override
	public void onBack(Object result, int opration) {
		if (opration != -1) {
			if ((result instanceof byte[])) {
				String energy_json = PacketStringCodec
						.decodeString((byte[]) result);

				DebugLog.log(this.owner.tag, "json6211 = " + energy_json);

				JSONObject json = JSON.parseObject(energy_json);
				if (json.containsKey("failure")) {
					this.owner.sendFailureMessage(json);
				} else {
					IronCurtainProtectModel model = JSON.parseObject(energy_json, IronCurtainProtectModel.class);
					this.owner.curtainManager.addProtectRange(this.targetGridId,
							model.getStartTime(), model.getEndTime());
					this.callback.onBack(model, opration);
				}
			}
		}
	}
}
