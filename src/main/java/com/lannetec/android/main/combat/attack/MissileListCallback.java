/*
 * Handles the reply to MissileCenterController.requestMissileList. A reply carrying a "failure"
 * key goes to the presenter's failure handler. Otherwise it is parsed into MissileCenterModel, and
 * only its missile list is delivered, through a MissileListRunnable handed to the activity's
 * postToMain.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.missilecenter.MissileCenterModel;
import com.lannetec.android.main.model.missilecenter.MissilesModel;

import java.util.List;

class MissileListCallback implements ResultCallback<Object> {
    final MissileCenterController owner;

    private final ResultCallback callback;

    MissileListCallback(MissileCenterController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object obj, int resultCode) {
        // Result code -1 or a non-byte payload is dropped, and the caller's callback never fires.
        if (resultCode != -1 && obj instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) obj);
            DebugLog.log(owner.logTag,"json5017 = " + s);
            JSONObject json = JSON.parseObject(s);
            if (json.containsKey("failure")) {
                owner.netProvider.sendFailureMessage(json);
            } else {
                MissileCenterModel missileCenterModel = JSON.parseObject(s, MissileCenterModel.class);
                // Only the list is passed on; any other fields of MissileCenterModel are
                // discarded.
                List<MissilesModel> missilesModels = missileCenterModel.getMissileList();
                // Delivery is deferred through postToMain instead of calling the callback here, so
                // the caller receives the list when the activity runs the runnable.
                owner.netProvider.getBaseActivity().postToMain(new MissileListRunnable(this,callback,missilesModels,resultCode));
            }
        }

    }
}
