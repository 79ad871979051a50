/*
 * Reply callback for ObeliskManager requests whose success needs no handling. A -1 result is
 * ignored and a byte payload is decoded and logged. Only a reply containing a "failure" key has
 * any effect; it is passed to sendFailureMessage.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class ObeliskFailureCallback implements ResultCallback<Object> {

    final ObeliskManager owner;

    ObeliskFailureCallback(ObeliskManager owner) {
        this.owner = owner;
    }


    @Override
    public void onBack(Object message, int result) {
        if (result == -1) {
            return;
        }
        if (message instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) message);
            DebugLog.log(owner.logTag, "json6287 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            }
        }
    }
}
