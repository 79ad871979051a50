/*
 * Receives pushed attack-result packets, decodes them to JSON and sends any failure object to the
 * StarStormController. Otherwise it passes the player and alien result lists to the controller's
 * playerAttackBackHand. It has no type argument to filter on, so only the byte-array check guards
 * the payload.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.starStorm.StarStormAttackResultModel;

import java.util.Observable;
import java.util.Observer;

class AttackResultObserver implements Observer {
    final StarStormController controller;

    AttackResultObserver(StarStormController controller) {
        this.controller = controller;
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            JSONObject jsonObject = JSON.parseObject(json);
            DebugLog.log(this.controller.sceneName, "json6232 = " + json);
            if (jsonObject.containsKey("failure")) {
                this.controller.sendFailureMessage(jsonObject);
                return;
            }
            StarStormAttackResultModel attackResultModel = JSON.parseObject(json, StarStormAttackResultModel.class);
            // When parsing yields null, the controller call is skipped.
            if (attackResultModel != null) {
                this.controller.playerAttackBackHand(attackResultModel.getAttackPlayerResultList(), attackResultModel.getAttackAlienResultList());
            }
        }
    }
}
