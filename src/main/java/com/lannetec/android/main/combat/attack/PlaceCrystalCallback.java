/*
 * Handles the reply to MineController.placeCrystal. A reply carrying a "failure" key goes to the
 * presenter's failure handler. Otherwise it is parsed into PlaceCrystal and handed to the caller's
 * callback, with no notice posted.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.mine.PlaceCrystal;

class PlaceCrystalCallback implements ResultCallback<Object>{

    final MineController owner;
    private final ResultCallback callback;

    PlaceCrystalCallback(MineController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onBack(Object obj, int resultCode) {
        // Result code -1 or a non-byte payload is dropped without calling the callback.
        if (resultCode != -1 && obj instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) obj);
            DebugLog.log(owner.logTag,"json5033 = " + s);
            JSONObject json = JSON.parseObject(s);
            if (json.containsKey("failure")) {
                owner.netProvider.sendFailureMessage(json);
            } else {
                PlaceCrystal placeCrystal = JSON.parseObject(s,PlaceCrystal.class);
                // Called directly in this method, not deferred through postToMain.
                callback.onBack(placeCrystal,resultCode);
            }
        }
    }
}
