/*
 * Handles laser tower attack pushes for ParticleWeaponController. After the failure check, the
 * payload is parsed into a LaserTowerAttackModel. Its player and alien results are each wrapped in
 * a one-item list, or left null when absent, and handed to playerAttackBackHand. A MessageModel
 * carrying the launch grid and the lzwq_attack2 text is then posted on the event bus.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.lasertower.LaserTowerAttackModel;
import com.lannetec.android.main.model.missilecenter.MissileAttackAlienResultModel;
import com.lannetec.android.main.model.missilecenter.MissleAttackResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

class LaserTowerAttackObserver implements Observer {

    final ParticleWeaponController owner;

    LaserTowerAttackObserver(ParticleWeaponController owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            JSONObject jsonObject = JSON.parseObject(json);
            DebugLog.log(owner.sceneName, "json6224 = " + json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                LaserTowerAttackModel model = JSON.parseObject(json, LaserTowerAttackModel.class);
                // A null model skips everything, so neither the attack handling nor the message
                // happens.
                if (model != null) {
                    List<MissleAttackResultModel> playerModels = null;
                    List<MissileAttackAlienResultModel> alienModels = null;
                    MessageModel messageModel = new MessageModel();
                    if (model.getAttackPlayerResult() != null) {
                        playerModels = new ArrayList<>();
                        playerModels.add(model.getAttackPlayerResult());
                        messageModel.setLaunchGridId(model.getAttackPlayerResult().getGridId());
                    }
                    // The alien result is checked second, so when both results are present the
                    // alien grid id overwrites the player one. Player grid 7 and alien grid 9 give
                    // a launch grid of 9.
                    if (model.getAttackAlienResult() != null) {
                        alienModels = new ArrayList<>();
                        alienModels.add(model.getAttackAlienResult());
                        messageModel.setLaunchGridId(model.getAttackAlienResult().getGridId());
                    }

                    // Either list may be null here, and both are null when the model has neither
                    // result.
                    owner.playerAttackBackHand(playerModels, alienModels);
                    messageModel.setMessageType(2);
                    messageModel.setAttackMark(1);
                    messageModel.setTime(System.currentTimeMillis());
                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.lzwq_attack2));
                    EventBusHolder.getBus().post(messageModel);
                }
            }
        }
    }
}
