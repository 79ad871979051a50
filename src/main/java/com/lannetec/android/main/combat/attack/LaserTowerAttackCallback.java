/*
 * Handles the reply to a laser tower attack. A failure reply goes to the service's failure
 * handler. A success reply is parsed into LaserTowerAttackModel and fed into the service's
 * attack-result and energy handlers. A MessageModel notice is then posted on the event bus, and
 * finally the model is passed to the caller's callback.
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
import com.lannetec.android.main.model.lasertower.LaserTowerAttackModel;
import com.lannetec.android.main.model.missilecenter.MissileAttackAlienResultModel;
import com.lannetec.android.main.model.missilecenter.MissleAttackResultModel;

import java.util.ArrayList;
import java.util.List;

class LaserTowerAttackCallback implements ResultCallback<Object> {

    final LaserTowerService owner;
    private final ResultCallback callback;

    LaserTowerAttackCallback(LaserTowerService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object obj, int resultCode) {
        // Replies with result code -1 or a non-byte payload are ignored, so the caller's callback
        // never fires for them.
        if (resultCode != -1 && obj instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) obj);
            DebugLog.log(owner.tag,"json6181 = " + s);
            JSONObject json = JSON.parseObject(s);
            if (json.containsKey("failure")) {
                owner.sendFailureMessage(json);
            } else {
                LaserTowerAttackModel model  = JSON.parseObject(s, LaserTowerAttackModel.class);
                // When parsing yields null, nothing is reported: no handlers run, no message is
                // posted and no callback fires.
                if(model != null){
                    MessageModel messageModel = new MessageModel();
                    // Both lists stay null when the reply has no result of that kind, and they are
                    // passed on as null in that case.
                    List<MissleAttackResultModel> attackPersons = null;
                    List<MissileAttackAlienResultModel>  attackAliens = null;

                    // Each single result is wrapped in a one-element list to fit
                    // playerAttackBackHand's list parameters.
                    if(model.getAttackPlayerResult() != null){
                        attackPersons = new ArrayList<>();
                        attackPersons.add(model.getAttackPlayerResult());
                        messageModel.setLaunchGridId(model.getAttackPlayerResult().getGridId());
                    }
                    if(model.getAttackAlienResult() != null){
                        attackAliens = new ArrayList<>();
                        attackAliens.add(model.getAttackAlienResult());
                        // This runs after the player branch, so when both results are present the
                        // message's launch grid id is the alien result's grid id.
                        messageModel.setLaunchGridId(model.getAttackAlienResult().getGridId());
                    }

                    // Runs even if both lists are null, for example when the reply holds neither
                    // result.
                    owner.playerAttackBackHand(attackPersons,attackAliens);


                    // Energy is forwarded only when it changes. A change of -5, for example, is
                    // passed as the fifth argument with every other argument zero or null.
                    if(model.getEnergyChange() != 0){
                        owner.playerExpAndlevelHand(0,0,0,null,model.getEnergyChange(),0);
                    }


                    // Type 2 and attack mark 1 are fixed values for this notice, and the text
                    // comes from the energy_tower_attack string resource.
                    messageModel.setMessageType(2);
                    messageModel.setAttackMark(1);
                    messageModel.setTime(System.currentTimeMillis());
                    messageModel.setMessage(owner.getBaseActivity().getResources().getString(R.string.energy_tower_attack));
                    EventBusHolder.getBus().post(messageModel);
                    // The caller gets the model only after the service handlers have run and the
                    // notice has been posted.
                    callback.onBack(model,resultCode);
                }

            }
        }

    }
}
