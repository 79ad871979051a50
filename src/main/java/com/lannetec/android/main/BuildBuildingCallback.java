/*
 * Wraps a caller's callback for build request 6050 and decodes the reply into a
 * BuildBuildingEventModel before handing it on. OutdoorGamePresenter.sendBuildBuildingRequest
 * creates it and queues it with the request, so this is the only place the raw reply is seen.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.event.BuildBuildingEventModel;

class BuildBuildingCallback implements ResultCallback<Object>
{
    private final ResultCallback callback;
    final OutdoorGamePresenter presenter;

    BuildBuildingCallback(OutdoorGamePresenter presenter, ResultCallback callback)
    {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        // Only a status other than -1 is handled, and a payload that is not a byte array is also
        // dropped without calling back.
        if (arg1 != -1) {
            if (o instanceof byte[]) {
                String json = PacketStringCodec.decodeString((byte[]) o);
                DebugLog.log(presenter.logTag, "json6050 = " + json);
                JSONObject jsonObject = JSON.parseObject(json);
                // On a failure reply the caller is still called, with null, so it can stop
                // waiting; DemolitionCallback stays silent in the same case.
                if (jsonObject.containsKey("failure")) {
                    presenter.sendFailureMessage(jsonObject);
                    callback.onBack(null, arg1);
                } else {
                    BuildBuildingEventModel buildingEventModel = JSON.parseObject(json, BuildBuildingEventModel.class);
                    callback.onBack(buildingEventModel, arg1);
                }
            }
        }
        //取消请求则不回调该方法
    }
}
