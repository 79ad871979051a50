/*
 * Handles the reply to MissileCenterController.produceMissiles. A reply carrying a "failure" key
 * goes to the presenter's failure handler. Otherwise it is parsed into ProductionMissileModel,
 * which reaches the caller later through a ProductionMissileRunnable posted with postToMain.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.missilecenter.ProductionMissileModel;

class ProductionMissileCallback implements ResultCallback<Object> {

    final MissileCenterController owner;
    private final ResultCallback callback;

    ProductionMissileCallback(MissileCenterController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object obj, int resultCode) {
        // Result code -1 or a non-byte payload is dropped, and nothing is posted.
        if (resultCode != -1 && obj instanceof byte[]) {
            String s = PacketStringCodec.decodeString((byte[]) obj);
            DebugLog.log(owner.logTag,"json5014 = " + s);
            JSONObject json = JSON.parseObject(s);
            if (json.containsKey("failure")) {
                owner.netProvider.sendFailureMessage(json);
            } else {
                ProductionMissileModel missileModel = JSON.parseObject(s, ProductionMissileModel.class);
                // The callback is not called here; the runnable carries the model and result code
                // so that postToMain can deliver them afterwards.
                owner.netProvider.getBaseActivity().postToMain(new ProductionMissileRunnable(this,callback,missileModel,resultCode));
            }
        }
    }
}
