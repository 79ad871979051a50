/*
 * Handles the byte reply to request 5024. It decodes the reply to JSON and logs it. A reply with a
 * "failure" key goes to the request client's failure handling. Any other reply is posted to the
 * main thread as a ParseDepositTask, which gets the JSON, the wrapped callback and the type. A
 * type of -1 or a payload that is not bytes is dropped, and the wrapped callback is never called.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class EnergyFormationCallback implements ResultCallback<Object> {
    final EnergyManager energyManager;
    private final ResultCallback callback;

    EnergyFormationCallback(EnergyManager energyManager, ResultCallback resultCallback) {
        this.energyManager = energyManager;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, final int type) {
        if (type != -1 && (back instanceof byte[])) {
            final String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log(this.energyManager.baseName, "json5024 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                this.energyManager.requestClient.sendFailureMessage(jsonObject);
            } else {
                // Parsing and the callback are left to the task on the main thread, so this method
                // returns before the callback runs.
                this.energyManager.requestClient.getBaseActivity().postToMain(new ParseDepositTask(this, json, this.callback, type));
            }
        }
    }
}
