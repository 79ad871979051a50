/*
 * Handles the reply to requestMarkOne. Unless the decoded JSON has a failure key, it gets a mark
 * field of 1 and is turned back into a String for the caller's callback. requestMarkTwo's reply
 * carries 2 instead, so a receiver can tell the two texts apart.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class MarkOneStringCallback implements ResultCallback<Object> {
		final ObeliskManager owner;
		private final ResultCallback callback;

		MarkOneStringCallback(ObeliskManager owner, ResultCallback callback) {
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
				DebugLog.log(owner.logTag, "json6293 = " + msg);
				JSONObject result = JSON.parseObject(msg);
				if (!result.containsKey("failure")) {
					result.put("mark", 1);
					callback.onBack(result.toJSONString(), arg1);
				}
			}

		}

	}
