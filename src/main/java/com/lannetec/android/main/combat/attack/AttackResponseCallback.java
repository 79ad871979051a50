/*
 * Handles the reply to the attack request sent when a fly-line effect finishes. A result of -1 is
 * ignored, and a byte payload is decoded to JSON and logged. Only a reply with a "failure" key has
 * any effect: the failure is reported through ObeliskManager and route group 2 is removed.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class AttackResponseCallback implements ResultCallback<Object> {

    final ObeliskAttackRequester owner;

    AttackResponseCallback(ObeliskAttackRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onBack(Object message, int result) {
        if (result == -1) {
            return;
        }
        if (message instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) message);
            DebugLog.log(owner.owner.logTag, "json6282 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.owner.sendFailureMessage(jsonObject);
                owner.owner.battleManager.getRouteHelper().removeGroup(2);
            }
        }
    }

}
