/*
 * Loads the user's known networks into the owner's graphics handler after ObeliskManager.onCreate
 * posts it, one second later. Every network in the user's list is added without being drawn. Only
 * the invaded network, if there is one, is also redrawn. A null user or an empty list adds
 * nothing.
 */
package com.lannetec.android.main.combat.attack;

import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

class NetworkLoadTask implements Runnable {
		final ObeliskManager owner;
		
		NetworkLoadTask(ObeliskManager owner) {
			this.owner = owner;
		}
		@Override
		public void run() {
			GmUser user = owner.userManager.getUser();
			if (user != null && user.getNetworkInfoList() != null
					&& user.getNetworkInfoList().size() > 0) {
				for (ObeliskNetwork station : user.getNetworkInfoList()) {
					owner.networkHelper.addNetwork(station);
				}
			}
			ObeliskNetwork inva = user != null ? user.getInvadeNetworkInfo() : null;
			if (inva != null) {
				owner.networkHelper.addNetwork(inva);
				owner.networkHelper.updateGraphics(inva);
			}
		}
	}
