/*
 * Handles the reply to a city invasion request for ObeliskManager. A result of -1 is dropped and a
 * failure reply is reported. On success, a default fly line is drawn between the source and target
 * grids, and its colour is recorded for both grids in the network helper's grid-status map, which
 * CityStatusChangeObserver later reads. The parsed model, not the raw bytes, is then passed to the
 * caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.cityobelisk.InvasionCityModel;

import java.util.HashMap;

class InvasionCityCallback implements ResultCallback<Object> {

    final ObeliskManager owner;

    private final ResultCallback callback;

    InvasionCityCallback(ObeliskManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBack(Object message, int result) {
        if (result == -1) {
            return;
        }
        if (message instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) message);
            DebugLog.log(owner.logTag, "json6292 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                InvasionCityModel model = JSON.parseObject(json, InvasionCityModel.class);

                int colorLine = owner.battleManager.getMarkerManager().addDefaultFlyLine(model.getFromGridId(), model.getEndGridId(), Color.GREEN, Color.BLUE);
                HashMap<Long, Integer> lineDatas = owner.networkHelper.getGridStatus();
                // Both ends share one colour value. A line from grid 10 to grid 20 that returns 5
                // leaves 10 mapped to 5 and 20 mapped to 5, and any existing entry for either grid
                // is overwritten.
                lineDatas.put(model.getFromGridId(), colorLine);
                lineDatas.put(model.getEndGridId(), colorLine);

                callback.onBack(model, result);
            }
        }

    }


}
