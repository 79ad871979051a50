/*
 * Decodes the reply to demolition request 5007 into a DemolitionBuildingModel for the caller's
 * callback. sendDemolitionRequest builds it and queues it under code 5007.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.DemolitionBuildingModel;

class DemolitionCallback implements ResultCallback<Object>
{
    private final ResultCallback callback;
    final OutdoorGamePresenter presenter;

    DemolitionCallback(OutdoorGamePresenter presenter, ResultCallback callback)
    {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        // A cancelled (-1) reply, a payload that is not a byte array and a failure reply all end
        // without calling the wrapped callback. A caller waiting on it gets no answer in those
        // cases, and a failure reaches the user only through sendFailureMessage.
        if (arg1 != -1) {
            if (o instanceof byte[]) {
                String json = PacketStringCodec.decodeString((byte[]) o);
                DebugLog.log(presenter.logTag, "json5007 = " + json);
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject.containsKey("failure")) {
                    presenter.sendFailureMessage(jsonObject);
                } else {
                    DemolitionBuildingModel demolitionModel = JSON.parseObject(json, DemolitionBuildingModel.class);
                    callback.onBack(demolitionModel, arg1);
                }
            }
        }
    }
}
