/*
 * Handles the reply to MissileCenterController.requestRobotMissileEvent. A reply carrying a
 * "failure" key goes to the presenter's failure handler. Otherwise it is parsed into
 * MissleCenterEventModel and passed to the caller's callback, and a type-3 notice for the event's
 * grid is then posted on the event bus.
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
import com.lannetec.android.main.model.event.MissleCenterEventModel;

class MissileCenterRobotEventCallback implements ResultCallback<Object>{

    final MissileCenterController owner;
    private final ResultCallback callback;

    MissileCenterRobotEventCallback(MissileCenterController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object  obj, int resultCode) {
        // Result code -1 or a non-byte payload produces neither a callback nor a notice.
        if (resultCode != -1 && obj instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) obj);
            DebugLog.log(owner.logTag,"json5011 = " + s);
            JSONObject json = JSON.parseObject(s);
            if (json.containsKey("failure")) {
                owner.netProvider.sendFailureMessage(json);
            } else {
                MissleCenterEventModel missleCenterEventModel = JSON.parseObject(s, MissleCenterEventModel.class);
                // The callback runs in this method, before the notice is posted.
                callback.onBack(missleCenterEventModel,resultCode);
                //场所事件提示信息
                MessageModel messageModel = new MessageModel();
                // The notice is tied to the grid id in the parsed reply.
                messageModel.setLaunchGridId(missleCenterEventModel.getGridId());
                messageModel.setMessageType(3);
                messageModel.setTime(System.currentTimeMillis());
                // Uses the missile_center1 text, which is the only difference in behavior from
                // MissileCenterEventCallback.
                messageModel.setMessage(owner.netProvider.getBaseActivity().getResources().getString(R.string.missile_center1));
                EventBusHolder.getBus().post(messageModel);
            }
        }

    }
}
