/*
 * Handles the reply to requestMarkTwo in the same way as the mark-one reply. Unless the decoded
 * JSON has a failure key, it is stamped with mark 2 and passed on as JSON text with the original
 * status. Failures, status -1 and payloads that are not bytes reach nobody.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class MarkTwoStringCallback implements ResultCallback<Object> {
		final ObeliskManager owner;
		private final ResultCallback callback;

		MarkTwoStringCallback(ObeliskManager owner, ResultCallback callback) {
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
				DebugLog.log(owner.logTag, "json6322 = " + msg);
				JSONObject result = JSON.parseObject(msg);
				if (!result.containsKey("failure")) {
					result.put("mark", 2);
					callback.onBack(result.toJSONString(), arg1);
				}

			}
		}

	}
