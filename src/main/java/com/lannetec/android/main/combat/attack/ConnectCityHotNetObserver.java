/*
 * Handles connection pushes for ObeliskManager. A failure reply is reported. Otherwise a success
 * dialog is queued, the network held in the manager's invasionModel is added and redrawn, and then
 * postInvadeMessage runs.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.ConnectCityHotModel;

import java.util.Observable;
import java.util.Observer;

class ConnectCityHotNetObserver implements Observer {

    final ObeliskManager owner;

    ConnectCityHotNetObserver(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(owner.logTag, "json6291 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                ConnectCityHotModel model = JSON.parseObject(json, ConnectCityHotModel.class);
                owner.getBaseActivity().postToMain(new ConnectCityDialogTask(this, model));
                // invasionModel does not come from this payload; it is the one
                // InvasionObeliskObserver parsed earlier. That push must therefore have arrived
                // first, or getNetworkInfo is called on null.
                owner.getNetworkHelper().addNetwork(owner.invasionModel.getNetworkInfo());
                owner.getNetworkHelper().updateGraphics(owner.invasionModel.getNetworkInfo());
                owner.postInvadeMessage();
            }
        }
    }

}
