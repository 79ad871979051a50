/*
 * Decodes the byte reply to request 5022 and sends a "failure" reply to the request client. Any
 * other reply is mapped into a BaseEventModel and handed to the wrapped callback. Then a type-3
 * MessageModel for the event's grid, stamped with the current time, goes out on the shared event
 * bus.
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
import com.lannetec.android.main.model.event.BaseEventModel;

/**
 * Handles a ruin reward reply. The flow matches SlayRobotCallback, but the message text comes from
 * jidi3.
 */
class RobotEventCallback implements ResultCallback<Object> {
    final EnergyManager energyManager;
    private final ResultCallback callback;

    RobotEventCallback(EnergyManager energyManager, ResultCallback resultCallback) {
        this.energyManager = energyManager;
        this.callback = resultCallback;
    }

    @Override // com.android.igetu.map.listener.ResultCallback
    public void onBack(Object back, int type) {
        // A type of -1 or a payload that is not bytes is dropped, with no callback and no message.
        if (type != -1 && (back instanceof byte[])) {
            String json = PacketStringCodec.decodeString((byte[]) back);
            DebugLog.log(this.energyManager.baseName, "json5022 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                this.energyManager.requestClient.sendFailureMessage(jsonObject);
                return;
            }
            BaseEventModel baseEventModel = JSON.parseObject(json, BaseEventModel.class);
            // The callback runs before the message is built, so an exception thrown here stops the
            // bus post.
            this.callback.onBack(baseEventModel, type);
            MessageModel message = new MessageModel();
            message.setLaunchGridId(baseEventModel.getGridId());
            message.setMessageType(3);
            // The time is taken when the reply is handled, not from the reply.
            message.setTime(System.currentTimeMillis());
            message.setMessage(this.energyManager.requestClient.getBaseActivity().getResources().getString(R.string.jidi3));
            // Anything registered on the holder's bus for MessageModel receives it.
            EventBusHolder.getBus().post(message);
        }
    }
}
