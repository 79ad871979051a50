/*
 * Handles the 6022 reply queued by requestGridLevelList, which is a JSON array of messages. Each
 * element is parsed to a MessageModel, given type 1 and mark 1, and posted on its own on the
 * shared bus in array order. An empty array posts nothing.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.MessageModel;

class MessageListCallback implements ResultCallback<Object>
{
    final OutdoorGamePresenter presenter;

    MessageListCallback(OutdoorGamePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        if (arg1 != -1 && o instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) o);
            DebugLog.log(presenter.logTag, "json6022 = " + json);
            JSONArray jsonArray = JSONObject.parseArray(json);
            for (int i = 0; i < jsonArray.size(); i++) {
                MessageModel messageModel = JSON.parseObject(jsonArray.get(i).toString(), MessageModel.class);
                messageModel.setMessageType(1);
                // Mark 1 sets these listed messages apart from live 6021 broadcasts, which keep
                // whatever mark the JSON gave them.
                messageModel.setMark(1);
                EventBusHolder.getBus().post(messageModel);
            }
        }
    }
}
