/*
 * Handles the reply to MineController.requestRobotMining. Success replies are parsed into
 * RobotMiningEventModel and handed to the caller's callback. Replies with a "failure" key are
 * neither reported nor logged.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.event.RobotMiningEventModel;

class RobotMiningCallback implements ResultCallback<Object> {

    final MineController owner;
    private final ResultCallback callback;

    RobotMiningCallback(MineController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object obj, int resultCode) {
        // Result code -1 or a non-byte payload is dropped without calling the callback.
        if (resultCode != -1 && obj instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) obj);
            JSONObject json = JSON.parseObject(s);
            // A failure reply ends here with no call to the presenter's failure handler, unlike
            // the other mine callbacks, so the caller hears nothing.
            if (!json.containsKey("failure")){
                RobotMiningEventModel miningEventModel = JSON.parseObject(s, RobotMiningEventModel.class);
                callback.onBack(miningEventModel,resultCode);
            }
        }
    }
}
