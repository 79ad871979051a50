/*
 * Handles invasion pushes for ObeliskManager. A failure reply is reported. Otherwise the payload
 * is parsed into the manager's shared invasionModel field, whose network is added to the network
 * helper and redrawn before postInvadeMessage runs. ConnectCityHotNetObserver reads the same field
 * later, so it depends on this assignment.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.InvasionObeliskModel;

import java.util.Observable;
import java.util.Observer;

class InvasionObeliskObserver implements Observer {

    final ObeliskManager owner;

    InvasionObeliskObserver(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(owner.logTag, "json6286 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                // Each successful push replaces the field, so only the latest invasion is kept.
                owner.invasionModel = JSON.parseObject(json, InvasionObeliskModel.class);
                owner.getNetworkHelper().addNetwork(owner.invasionModel.getNetworkInfo());
                owner.getNetworkHelper().updateGraphics(owner.invasionModel.getNetworkInfo());
                owner.postInvadeMessage();
            }
        }
    }
}
