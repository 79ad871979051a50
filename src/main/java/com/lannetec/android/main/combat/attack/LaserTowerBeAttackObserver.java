/*
 * Observer that receives pushed byte packets about a laser tower being attacked. It decodes each
 * packet to JSON, sends a reply carrying a "failure" key to the service's failure handler, and
 * otherwise parses LaserTowerBeAttackModel. It then forwards the grid ids, attacking player and
 * building type to the service's jointBeAttackMessage.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.lasertower.LaserTowerBeAttackModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 能量塔被攻击监听类
 */
class LaserTowerBeAttackObserver implements Observer {

    final LaserTowerService controller;

    LaserTowerBeAttackObserver(LaserTowerService controller) {
        this.controller = controller;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications whose argument is not a byte array are ignored, and no result code is
        // checked here.
        if (o instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) o);
            JSONObject json = JSON.parseObject(s);
            DebugLog.log(controller.tag,"json6182 = " + s);

            if (json.containsKey("failure")) {
                controller.sendFailureMessage(json);
            } else {
                LaserTowerBeAttackModel model = JSON.parseObject(s, LaserTowerBeAttackModel.class);


                // Only the grid ids, attacking player and building type come from the packet;
                // false, 2, false and false are fixed arguments for every notice.
                controller.jointBeAttackMessage(model.gettGridId(),model.getlGridId(),model.getAttackPlayer(),
                        false,model.getBuildingType(),2,false,false);
            }
        }
    }
}
