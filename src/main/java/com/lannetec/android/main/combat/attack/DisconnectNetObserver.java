/*
 * Handles network disconnection pushes for ObeliskManager. After decoding and logging, a failure
 * reply is reported. Otherwise the model is parsed, the manager refreshes the network from the
 * parent and child ids, and a DisconnectNetTask is posted to show the disconnect dialog.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.DisconnectNetModel;

import java.util.Observable;
import java.util.Observer;

class DisconnectNetObserver implements Observer {

    final ObeliskManager owner;

    DisconnectNetObserver(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(owner.logTag, "json6287 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                DisconnectNetModel model = JSON.parseObject(json, DisconnectNetModel.class);
                // The refresh runs here, before the dialog task is posted, so the network state is
                // already updated by the time the dialog is queued.
                owner.refreshNetwork(model.getParOnId(), model.getSonOnId());
                owner.getBaseActivity().postToMain(new DisconnectNetTask(this, model));
            }
        }
    }

}
