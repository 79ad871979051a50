/*
 * Receives the 3020 treasure hunt reply. Results with request id -1 or a payload that is not a
 * byte array are ignored, and failures go to the manager's failure path. A successful reply is
 * handed as a raw string to a TreasureInfoRunnable posted through postToMain.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class TreasureHuntCallback implements
        ResultCallback<Object> {
    final TreasureHuntManager owner;

    TreasureHuntCallback(TreasureHuntManager owner1) {
        this.owner = owner1;
    }

    @Override
    public void onBack(Object result, int requestId) {
        if (requestId != -1) {
            if (result instanceof byte[]) {
                String s = PacketStringCodec
                        .decodeString((byte[]) result);
                DebugLog.log(owner.logTag, "json3020 = " + s);
                JSONObject jsonObject = JSON
                        .parseObject(s);
                if (jsonObject
                        .containsKey("failure")) {
                    owner.sendFailureMessage(jsonObject);
                } else {
                    // The fragment is not shown from this callback itself; the posted runnable
                    // opens it once postToMain runs it.
                    owner.getBaseActivity()
                            .postToMain(new TreasureInfoRunnable(this, s));
                }
            }
        }
    }
}
