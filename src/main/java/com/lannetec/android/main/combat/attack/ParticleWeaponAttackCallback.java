/*
 * Handles the reply to the request sent by ParticleWeaponController.sendParticleWeaponAttack. A -1
 * result is dropped and a failure is reported. On success, the energy change is applied, then a
 * warning carrying the attack model and an attack message carrying the launch grid are posted on
 * the event bus. The parsed model is passed to the caller's callback last.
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
import com.lannetec.android.main.model.WarnMessageModel;
import com.lannetec.android.main.model.particleWeapon.ParticleWeaponAttackModel;

class ParticleWeaponAttackCallback implements ResultCallback<Object> {

    private final ResultCallback callback;

    final ParticleWeaponController owner;

    ParticleWeaponAttackCallback(ParticleWeaponController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object message, int result) {
        if (result == -1) {
            return;
        }
        if (message instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) message);
            DebugLog.log(owner.sceneName, "json6221 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                ParticleWeaponAttackModel model = JSON.parseObject(json, ParticleWeaponAttackModel.class);
                // A zero energy change skips the update. A non-zero value goes in the fifth
                // argument, with every other amount 0 and the upgrade null.
                if (model.getEnergyChange() != 0) {
                    owner.playerExpAndlevelHand(0, 0, 0, null, model.getEnergyChange(), 0);
                }
                WarnMessageModel messageModel = new WarnMessageModel();
                messageModel.setParticleWeaponAttack(model);
                messageModel.setIsAddmessage(true);
                EventBusHolder.getBus().post(messageModel);
                MessageModel message1 = new MessageModel();
                message1.setLaunchGridId(model.getlGridId());
                message1.setMessageType(2);
                message1.setAttackMark(1);
                message1.setTime(System.currentTimeMillis());
                message1.setMessage(owner.getBaseActivity().getResources().getString(R.string.lzwq_attack1));
                EventBusHolder.getBus().post(message1);
                // The callback runs only after both event bus posts have been made.
                callback.onBack(model, result);
            }
        }
    }
}
