/*
 * Handles 4014 pushes about another player's explosion. A parsed ExplosionModel is posted to the
 * shared bus and also to EventBus's default bus. The code then builds a fight message from six
 * text parts and stores a matching row in the local message table. The MessageModel feeds the live
 * view and the MessageTab feeds the stored history; both get message type 2 and the explosion's
 * grid id. The content JSON repeats the model's fields so the stored message can be rebuilt later.
 * Failure replies take the presenter's failure path instead.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.model.ExplosionModel;
import com.lannetec.android.main.database.localdb.MessageTab;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

class ExplosionObserver implements Observer
{
    final OutdoorGamePresenter presenter;

    ExplosionObserver(OutdoorGamePresenter presenter1)
    {
        presenter = presenter1;
    }

    @Override
    public void update(Observable o, Object object)
    {
        if (object instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) object);
            DebugLog.log(presenter.logTag, "json4014 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                presenter.sendFailureMessage(jsonObject);
            } else {
                //解析爆炸信息，广播并存入消息数据库
                ExplosionModel explosionModel = JSON.parseObject(json, ExplosionModel.class);
                EventBusHolder.getBus().post(explosionModel);
                // Posting to both buses reaches subscribers registered on either one; a subscriber
                // registered on both receives the model twice.
                EventBus.getDefault().post(explosionModel);
                // Message type 2 and attack mark 2 are set the same way on the live model and in
                // the stored JSON below, so a change to one has to be made in both.
                MessageModel messageModel = new MessageModel();
                messageModel.setTargetGridId(explosionModel.getGridId());
                messageModel.setMessageType(2);
                messageModel.setAttackMark(2);
                MessageTab messageTab = new MessageTab();
                // Stored rows start unread and are timed by this device's clock at receipt.
                messageTab.setIsRead(false);
                messageTab.setMessagePlace(explosionModel.getGridId());
                messageTab.setMessageType(2);
                messageTab.setMessageTime(System.currentTimeMillis());
                JSONObject contentJsonObject = new JSONObject();
                // targetGridId holds the explosion's grid id, as in the live model.
                contentJsonObject.put("targetGridId", explosionModel.getGridId());
                contentJsonObject.put("beattackPlayer",explosionModel.getBeAttacker());
                contentJsonObject.put("attackMark",2);
                contentJsonObject.put("messageType",2);
                // Parts 1 and 6 are empty, so the text reads attacker, R.string.zai, victim,
                // R.string.tipping in that order.
                contentJsonObject.put("fightmessagePart1","");
                contentJsonObject.put("fightmessagePart3",presenter.getBaseActivity().getResources().getString(R.string.zai));
                contentJsonObject.put("fightmessagePart5",presenter.getBaseActivity().getResources().getString(R.string.tipping));
                messageModel.setFightmessagePart1("");
                messageModel.setFightmessagePart3(presenter.getBaseActivity().getResources().getString(R.string.zai));
                messageModel.setFightmessagePart5(presenter.getBaseActivity().getResources().getString(R.string.tipping));
                contentJsonObject.put("fightmessagePart2", explosionModel.getAttacker());
                messageModel.setFightmessagePart2(explosionModel.getAttacker());
                contentJsonObject.put("fightmessagePart4", explosionModel.getBeAttacker());
                messageModel.setFightmessagePart4(explosionModel.getBeAttacker());
                contentJsonObject.put("fightmessagePart6","");
                messageModel.setFightmessagePart6("");
                // With attacker "A" and victim "B" the message is "" + "A" + zai + "B" + tipping +
                // "". A null name would appear as the text "null".
                String content = messageModel.getFightmessagePart1() + messageModel.getFightmessagePart2() + messageModel.getFightmessagePart3() + messageModel.getFightmessagePart4() + messageModel.getFightmessagePart5() + messageModel.getFightmessagePart6();
                messageModel.setMessage(content);
                contentJsonObject.put("message",content);
                messageModel.setTime(System.currentTimeMillis());
                EventBusHolder.getBus().post(messageModel);
                messageTab.setContentJson(contentJsonObject.toJSONString());
                // A new database helper is made from the presenter's activity on every push. The
                // row is written only after the live message has been posted.
                OutdoorGameDb outdoorGameDb = new OutdoorGameDb(presenter.getBaseActivity());
                outdoorGameDb.getMessageDao().addMessage(messageTab);
            }
        }
    }
}
