/*
 * Turns 6021 broadcasts from nearby players into scrolling chat messages. Each update parses a
 * MessageModel, marks it as type 1, sets how long it scrolls and posts it on the shared bus;
 * failure replies go to the presenter instead.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.MessageModel;

import java.util.Observable;
import java.util.Observer;

class MessageBroadcastObserver implements Observer
{
    final OutdoorGamePresenter presenter;

    MessageBroadcastObserver(OutdoorGamePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void update(Observable o, Object object)
    {
        int delayTime = 3000;
        if (object instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) object);
            DebugLog.log(presenter.logTag, "json6021 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                presenter.sendFailureMessage(jsonObject);
            } else {
                MessageModel messageModel = JSON.parseObject(json, MessageModel.class);
                messageModel.setMessageType(1);
                //滚动显示时长按“昵称:消息”的长度计算，最少3000毫秒
                int contentDelayTime = (String.valueOf(messageModel.getNickName()) + ":" + messageModel.getMessage()).length();
                // The multiply comes before the integer divide, so each character adds 375 ms
                // without losing the fraction.
                contentDelayTime = contentDelayTime * delayTime / 8;
                delayTime = contentDelayTime >= delayTime ? contentDelayTime : delayTime;
                messageModel.setWheelTime(delayTime);
                EventBusHolder.getBus().post(messageModel);
            }
        }
    }
}
