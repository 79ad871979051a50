/*
 * Loads a pushed list of obelisk networks into ObeliskManager's network helper. The payload is
 * parsed as a JSON array without a failure check. Each network is added, and only those whose
 * status is not 2 are redrawn.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

class ObeliskNetworkListObserver implements Observer {

    final ObeliskManager owner;

    ObeliskNetworkListObserver(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(owner.logTag, "json6284 = " + json);
            List<ObeliskNetwork> networks = JSON.parseArray(json, ObeliskNetwork.class);
            // A null parse result skips the loop, and an empty array adds nothing.
            if (networks != null) {
                for (ObeliskNetwork network : networks) {
                    owner.networkHelper.addNetwork(network);
                    if (network.getStatus() != 2) {
                        owner.networkHelper.updateGraphics(network);
                    }
                }
            }
        }

    }

}
