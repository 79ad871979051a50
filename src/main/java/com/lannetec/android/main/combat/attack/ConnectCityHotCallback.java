/*
 * Handles the reply to requestCityHot in the same way as the city-hot-data reply, logging it under
 * its own id. A JSON with a failure key is reported through the owner's sendFailureMessage. Any
 * other reply becomes a ConnectCityHotModel for the caller's callback. Status -1 and payloads that
 * are not bytes produce nothing.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.ConnectCityHotModel;

class ConnectCityHotCallback implements ResultCallback<Object> {
		final ObeliskManager owner;
		private final ResultCallback callback;

		ConnectCityHotCallback(ObeliskManager owner, ResultCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}

		@Override
		public void onBack(Object arg0, int arg1) {
			if (arg1 == -1) {
				return;
			}
			if (arg0 instanceof byte[]) {
				String msg = PacketStringCodec.decodeString((byte[]) arg0);
				DebugLog.log(owner.logTag, "json6291 = " + msg);
				JSONObject result = JSON.parseObject(msg);
				if (result.containsKey("failure")) {
					owner.sendFailureMessage(result);
				} else {
					ConnectCityHotModel model = JSON.parseObject(msg,
							ConnectCityHotModel.class);
					callback.onBack(model, arg1);
				}

			}
		}
	}
