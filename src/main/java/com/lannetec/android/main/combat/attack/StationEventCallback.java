/*
 * Handles the reply to the cType 5 request sent by requestStationEvent. After decoding and
 * logging, it sends any failure object to the requester's presenter. Otherwise it parses an
 * EnergyStationEventModel, passes it to the caller's callback, and then posts a type-3
 * MessageModel to the event bus. That message carries the event's grid id, the current time and
 * the nengliangzhan1 string.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.event.EnergyStationEventModel;

class StationEventCallback implements ResultCallback<Object> {
    final EnergyStationRequester requester;
    private final ResultCallback callback;

    StationEventCallback(EnergyStationRequester energyStationRequester, ResultCallback resultCallback) {
        this.requester = energyStationRequester;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        // Replies of type -1, or payloads that are not byte arrays, produce neither a callback nor
        // a bus message.
        if (type != -1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log(this.requester.logTag, "json5025 = " + json);
            JSONObject object = JSON.parseObject(json);
            if (object.containsKey("failure")) {
                this.requester.connection.sendFailureMessage(object);
                return;
            }
            EnergyStationEventModel stationEventModel = JSON.parseObject(json, EnergyStationEventModel.class);
            // The bus message is posted only after the caller's callback returns.
            this.callback.onBack(stationEventModel, type);
            MessageModel message = new MessageModel();
            message.setLaunchGridId(stationEventModel.getGridId());
            message.setMessageType(3);
            message.setTime(System.currentTimeMillis());
            message.setMessage(this.requester.connection.getBaseActivity().getResources().getString(R.string.nengliangzhan1));
            EventBusHolder.getBus().post(message);
        }
    }
}
