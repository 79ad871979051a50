/*
 * Handles the reply to EnergyStationRequester.requestEnergyHubEvent. It decodes the byte-array
 * reply, logs it under the requester's log tag and sends a failure object to the requester's
 * presenter. Otherwise it parses an EnergyHubEventModel and passes it, with the original type, to
 * the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.event.EnergyHubEventModel;

class EnergyHubEventCallback implements ResultCallback<Object> {
    final EnergyStationRequester requester;
    private final ResultCallback callback;

    EnergyHubEventCallback(EnergyStationRequester energyStationRequester, ResultCallback resultCallback) {
        this.requester = energyStationRequester;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        // Replies whose type is 1, or whose payload is not a byte array, are ignored, and the
        // caller's callback is not invoked.
        if (type != 1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            JSONObject object = JSON.parseObject(json);
            DebugLog.log(this.requester.logTag, "json5046 = " + json);
            if (object.containsKey("failure")) {
                this.requester.connection.sendFailureMessage(object);
                return;
            }
            EnergyHubEventModel stationEventModel = JSON.parseObject(json, EnergyHubEventModel.class);
            this.callback.onBack(stationEventModel, type);
        }
    }
}
