/*
 * Passes the decoded reply text of requestInvadeInfo straight to the caller's callback as a
 * String, with the original status. Status -1, payloads that are not bytes and JSON with a failure
 * key are dropped without telling anyone. The failure is not routed through the owner.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class ForwardStringCallback implements ResultCallback<Object> {
		final ObeliskManager owner;
		private final ResultCallback callback;

		ForwardStringCallback(ObeliskManager owner, ResultCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}

		@Override
		public void onBack(Object arg0, int arg1) {
			if (arg1 == -1) {
				return;
			}
			if (arg0 instanceof byte[]) {

				String result = PacketStringCodec.decodeString((byte[]) arg0);
				if (!JSON.parseObject(result).containsKey("failure")) {
					callback.onBack(result, arg1);
				}
			}
		}

	}
