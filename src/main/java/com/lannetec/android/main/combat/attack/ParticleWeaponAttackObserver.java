/*
 * Handles particle weapon attack pushes that ParticleWeaponController registers under 6223. A
 * failure reply is reported. Otherwise the parsed model is posted on the event bus inside a
 * WarnMessageModel, then passed to jointBeAttackMessage with the target grid, launch grid,
 * attacking player and building type.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.WarnMessageModel;
import com.lannetec.android.main.model.particleWeapon.ParticleWeaponAttackModel;

import java.util.Observable;
import java.util.Observer;

class ParticleWeaponAttackObserver implements Observer {

    final ParticleWeaponController owner;

    ParticleWeaponAttackObserver(ParticleWeaponController owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            JSONObject jsonObject = JSON.parseObject(json);
            DebugLog.log(owner.sceneName, "json6223 = " + json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                ParticleWeaponAttackModel model = JSON.parseObject(json, ParticleWeaponAttackModel.class);
                WarnMessageModel messageModel = new WarnMessageModel();
                messageModel.setParticleWeaponAttack(model);
                messageModel.setIsAddmessage(true);
                EventBusHolder.getBus().post(messageModel);
                // Unlike ParticleWeaponAttackCallback, this path applies no energy change and runs
                // no callback. The target grid comes first and the launch grid second in this
                // call.
                owner.jointBeAttackMessage(model.gettGridId(), model.getlGridId(), model.getAttackPlayer(), false, model.getBuildingType(), 1, false, false);
            }
        }
    }
}
