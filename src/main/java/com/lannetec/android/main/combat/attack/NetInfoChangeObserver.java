/*
 * Applies obelisk network changes pushed to ObeliskManager. The change type picks the action: 1
 * adds the network, 2 removes it and lets the manager handle the change, and 3 stores the network
 * id on the current user. Any other type does nothing. Whatever the type, a present network is
 * then redrawn.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.NetInfoChangeModel;

import java.util.Observable;
import java.util.Observer;

class NetInfoChangeObserver implements Observer {

    final ObeliskManager owner;

    NetInfoChangeObserver(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            JSONObject jsonObject = JSON.parseObject(json);
            DebugLog.log(owner.logTag, "json6285 = " + json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                NetInfoChangeModel model = JSON.parseObject(json, NetInfoChangeModel.class);
                if (model.getChangeType() == 1) {
                    owner.networkHelper.addNetwork(model.getNetworkInfo());
                } else if (model.getChangeType() == 2) {
                    owner.networkHelper.removeObelisk(model.getNetworkInfo());
                    owner.handleNetInfoChange(model);
                } else if (model.getChangeType() == 3) {
                    // Type 3 with no network info leaves the user's network id unchanged.
                    if (model.getNetworkInfo() != null) {
                        owner.userManager.getUser().setNetworkId(model.getNetworkInfo().getId());
                    }
                }
                if (model.getNetworkInfo() != null) {
                    // The redraw looks the network up by id in the helper instead of using the
                    // pushed object, so it draws the helper's stored entry, including the one just
                    // added for type 1.
                    owner.networkHelper.updateGraphics(owner.networkHelper.getNetwork(model.getNetworkInfo().getId()));
                }
            }
        }
    }
}
