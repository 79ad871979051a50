/*
 * Handles hot-area connection pushes for ObeliskManager. The decoded JSON is logged, and a reply
 * with a "failure" key is reported through sendFailureMessage. Any other reply is parsed into a
 * ConnectCityHotModel and handed to a ConnectCityHotDialogTask posted via postToMain.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.ConnectCityHotModel;

import java.util.Observable;
import java.util.Observer;

class ConnectCityHotObserver implements Observer {

    final ObeliskManager owner;

    ConnectCityHotObserver(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(owner.logTag, "json6321 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                ConnectCityHotModel model = JSON.parseObject(json, ConnectCityHotModel.class);
                // Unlike ConnectCityHotNetObserver, this path only shows the dialog and leaves the
                // network graph untouched.
                owner.getBaseActivity().postToMain(new ConnectCityHotDialogTask(this, model));
            }
        }
    }


}
