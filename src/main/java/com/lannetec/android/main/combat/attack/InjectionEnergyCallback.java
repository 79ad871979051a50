/*
 * Handles the reply to injectEnergyToObelisk. A JSON with a failure key goes to the owner's
 * sendFailureMessage. Otherwise the parsed InjectionEnergyToObeliskModel first updates the
 * player's energy through the owner. Then, if the reply carries a colour, the target grid is
 * recoloured on the map layers, and last of all the model reaches the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.model.obelisk.InjectionEnergyToObeliskModel;

class InjectionEnergyCallback implements ResultCallback<Object> {
		final ObeliskManager owner;
		private final ResultCallback callback;
		/**
		 * Target network grid taken from the request, kept so that a successful reply can recolour
		 * it.
		 */
		private final long gridId;

		InjectionEnergyCallback(ObeliskManager owner, long networkGrid,
				ResultCallback callback) {
			this.owner = owner;
			this.gridId = networkGrid;
			this.callback = callback;
		}

		@Override
		public void onBack(Object arg0, int arg1) {
			if (arg1 == -1) {
				return;
			}
			if (arg0 instanceof byte[]) {
				String msg = PacketStringCodec.decodeString((byte[]) arg0);
				DebugLog.log(owner.logTag, "json6281 = " + msg);
				JSONObject result = JSON.parseObject(msg);
				if (result.containsKey("failure")) {
					owner.sendFailureMessage(result);
				} else {
					InjectionEnergyToObeliskModel model = JSON.parseObject(msg,
							InjectionEnergyToObeliskModel.class);
					// Only the energy change is passed on; every other argument is 0 or null.
					owner.playerExpAndlevelHand(0, 0, 0, null, model.getPlayerEnergyChange(), 0);
					MapLayers mapLayers = (MapLayers)owner.getBaseActivity().getLocationManager().getModule(MapLayers.class);
					// A null or empty colour skips the recolour and leaves the grid as drawn.
					if (model.getColor() != null
							&& !model.getColor().equals("")) {
						mapLayers.setGridLevel(gridId, GeoUtils
								.parseColor(model.getColor()));
					}
					callback.onBack(model, arg1);
				}
			}
		}
	}
