/*
 * Decodes a byte-array reply into JSON and logs it under the controller's scene name. A reply with
 * a failure key goes to the controller; otherwise the JSON is parsed into a StarStormAttackModel
 * and passed on with the same type to the wrapped callback. Replies with type -1, or whose payload
 * is not a byte array, are dropped and the wrapped callback is not called.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.starStorm.StarStormAttackModel;

class AttackResultCallback implements ResultCallback<Object> {
    final StarStormController controller;
    private final ResultCallback callback;

    AttackResultCallback(StarStormController controller, ResultCallback resultCallback) {
        this.controller = controller;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        if (type != -1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log(this.controller.sceneName, "json6231 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            // The failure check runs on the untyped JSONObject before typed parsing, so a reply
            // carrying a failure key never reaches the wrapped callback.
            if (jsonObject.containsKey("failure")) {
                this.controller.sendFailureMessage(jsonObject);
                return;
            }
            StarStormAttackModel attackModel = JSON.parseObject(json, StarStormAttackModel.class);
            this.callback.onBack(attackModel, type);
        }
    }
}
