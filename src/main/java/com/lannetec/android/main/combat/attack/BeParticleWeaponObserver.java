/*
 * Reacts to pushes that ParticleWeaponController registers under 6225. The payload is decoded to
 * JSON and logged. A reply with a "failure" key is reported through the controller; any other
 * reply has its life change drawn as text at the centre of the affected grid.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.particleWeapon.BeParticleWeaponAttackModel;

import java.util.Observable;
import java.util.Observer;

class BeParticleWeaponObserver implements Observer {

    final ParticleWeaponController owner;

    BeParticleWeaponObserver(ParticleWeaponController owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            JSONObject jsonObject = JSON.parseObject(json);
            DebugLog.log(owner.sceneName, "json6225 = " + json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                // The life change becomes a string by concatenation with an empty string, so a
                // change of -15 is drawn as "-15" at the grid's centre point.
                BeParticleWeaponAttackModel model = JSON.parseObject(json, BeParticleWeaponAttackModel.class);
                owner.networkManager.drawText("" + model.getLifeChange(), owner.networkManager.getCenterPoint(model.getGridId()));
            }
        }
    }

}
