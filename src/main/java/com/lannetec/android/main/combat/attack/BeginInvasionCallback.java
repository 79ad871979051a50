/*
 * Turns the reply to a begin-invasion request into a BegainInvasionObeliskModel for the caller's
 * callback. ObeliskManager.beginInvasion creates it with a source grid and the target grid. onBack
 * drops replies with status -1, payloads that are not bytes and JSON that carries a failure key.
 * Otherwise it parses an ObeliskNetwork and wraps it with both grids and the colour of the user's
 * own network.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.BegainInvasionObeliskModel;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

class BeginInvasionCallback implements ResultCallback<Object> {
		final ObeliskManager owner;
		/**
		 * Source grid of the invasion; beginInvasion fills it with the user's obelisk id as read
		 * at request time.
		 */
		private final long userGid;
		private final long gridId;
		private final ResultCallback callback;

		BeginInvasionCallback(ObeliskManager owner, long curGrid,
				long tnetworkGrid, ResultCallback callback) {
			this.owner = owner;
			this.userGid = curGrid;
			this.gridId = tnetworkGrid;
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
					ObeliskNetwork model = JSON.parseObject(result,
							ObeliskNetwork.class);
					BegainInvasionObeliskModel invasionObeliskModel = new BegainInvasionObeliskModel();
					invasionObeliskModel.setFromGridId(userGid);
					invasionObeliskModel.setEndGridId(gridId);
					invasionObeliskModel.setNetwork(model);
					// The colour is looked up when the reply arrives, by the user's current
					// network id, in the owner's graphics handler.
					invasionObeliskModel.setFromColor(owner.networkHelper.getNetwork(
							owner.userManager.getUser().getNetworkId())
							.getColor());
					// Status 0 is always passed here, not arg1; on failure the callback is never
					// called.
					callback.onBack(invasionObeliskModel, 0);
				}
			}
		}

	}
