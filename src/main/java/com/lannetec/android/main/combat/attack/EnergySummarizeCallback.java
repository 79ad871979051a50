/*
 * Handles the byte reply to request 5028. It decodes and logs the JSON. A reply with a "failure"
 * key goes to the request client. Otherwise the text is mapped into an EnergySummarizeModel and
 * handed to the wrapped callback. A type of -1 or a payload that is not bytes is ignored.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.base.EnergySummarizeModel;

class EnergySummarizeCallback implements ResultCallback<Object> {
    final EnergyManager energyManager;
    private final ResultCallback callback;

    EnergySummarizeCallback(EnergyManager energyManager, ResultCallback resultCallback) {
        this.energyManager = energyManager;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        if (type != -1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log(this.energyManager.baseName, "json5028 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                this.energyManager.requestClient.sendFailureMessage(jsonObject);
                return;
            }
            // The same text is parsed a second time, now into the model class.
            EnergySummarizeModel energySummarizeModel = JSON.parseObject(json, EnergySummarizeModel.class);
            // Called directly on the thread that delivered the reply, not posted to the main
            // thread.
            this.callback.onBack(energySummarizeModel, type);
        }
    }
}
