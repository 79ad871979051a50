/*
 * Handles the reply to MineController.requestPlaceEvent. A reply carrying a "failure" key goes to
 * the presenter's failure handler. Otherwise it is parsed into MineEventModel and passed to the
 * caller's callback, and a type-3 notice for the event's grid is posted on the event bus.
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
import com.lannetec.android.main.model.event.MineEventModel;

class MineLevelEventCallback implements ResultCallback<Object>{

    final MineController owner;
    private final ResultCallback callback;

    MineLevelEventCallback(MineController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object obj, int resultCode) {

        // Result code -1 or a non-byte payload produces neither a callback nor a notice.
        if (resultCode != -1 && obj instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) obj);
            DebugLog.log(owner.logTag,"json5036 = " + s);
            JSONObject json = JSON.parseObject(s);
            if (json.containsKey("failure")) {
                owner.netProvider.sendFailureMessage(json);
            } else {
                MineEventModel mineEventModel = JSON.parseObject(s, MineEventModel.class);
                // The callback runs before the notice is built and posted.
                callback.onBack(mineEventModel,resultCode);
                //场所事件提示信息
                MessageModel messageModel = new MessageModel();
                // The notice is tied to the grid id in the parsed reply.
                messageModel.setLaunchGridId(mineEventModel.getGridId());
                messageModel.setMessageType(3);
                messageModel.setTime(System.currentTimeMillis());
                // Uses the kuangchang3 string, which is the only difference in behavior from
                // MineEventCallback.
                messageModel.setMessage(owner.netProvider.getBaseActivity().getResources().getString(R.string.kuangchang3));
                EventBusHolder.getBus().post(messageModel);
            }
        }
    }
}
