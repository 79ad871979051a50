/*
 * Processes city status change pushes for ObeliskManager. Each changed city is checked against the
 * grid-status map kept by the network helper, which InvasionCityCallback fills with fly-line
 * colours. A listed city whose status is not 2 causes marker group 2 to be removed. Failure
 * replies go to sendFailureMessage instead.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.obelisk.CityStatusChangeModel;
import com.lannetec.android.main.model.obelisk.CityStatusModel;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

class CityStatusChangeObserver implements Observer {

    final ObeliskManager owner;

    CityStatusChangeObserver(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) data);
            DebugLog.log(owner.logTag, "json3024 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                owner.sendFailureMessage(jsonObject);
            } else {
                CityStatusChangeModel model = JSON.parseObject(json, CityStatusChangeModel.class);
                List<CityStatusModel> cities = model.getCityList();
                if (cities != null && cities.size() > 0) {
                    HashMap<Long, Integer> lineDatas = owner.networkHelper.getGridStatus();
                    for (int i = 0; i < cities.size(); i++) {
                        CityStatusModel city = cities.get(i);
                        // removeGroup runs once per matching city, not once overall. With city A
                        // (in the map, status 1), city B (in the map, status 2) and city C (not in
                        // the map), it is called once, for A.
                        if (lineDatas.containsKey(city.getGid()) && city.getStatus() != 2) {
                            owner.battleManager.getMarkerManager().removeGroup(2);
                        }
                    }
                }
            }
        }

    }
}
