/*
 * Listens for pushed message 6283, registered in ObeliskManager.onCreate, and keeps the owner's
 * graphics handler in step. Each byte payload is decoded and logged. A failure JSON goes to
 * sendFailureMessage; any other payload is parsed as an ObeliskNetwork, stored with addNetwork and
 * then redrawn with updateGraphics. The same id is the response id of requestInvadeInfo and
 * beginInvasion.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

import java.util.Observable;
import java.util.Observer;

class NetworkInfoObserver implements Observer {
		final ObeliskManager owner;
		NetworkInfoObserver(ObeliskManager owner) {
			this.owner = owner;
		}
		@Override
		public void update(Observable arg0, Object arg1) {
			if (arg1 instanceof byte[]) {
				String msg = PacketStringCodec.decodeString((byte[]) arg1);
				DebugLog.log(owner.logTag, "json6283 = " + msg);
				JSONObject result = JSON.parseObject(msg);
				if (result.containsKey("failure")) {
					owner.sendFailureMessage(result);
				} else {
					ObeliskNetwork model = JSON.parseObject(msg,
							ObeliskNetwork.class);
					owner.networkHelper.addNetwork(model);
					owner.networkHelper.updateGraphics(model);
				}
			}
		}
		
	}
