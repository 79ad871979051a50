/*
 * Sends treasure hunt requests for a grid with a list of wifi entries and leaves the reply to a
 * TreasureHuntCallback, which opens TreasureHuntFragment on success.
 */
package com.lannetec.android.main.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.tilelayer.BaseModule;

public class TreasureHuntManager extends BaseModule {
    String logTag = "Outdoor";

    private MainHomeFragment homeFragment;

    public TreasureHuntManager(BaseActivity activity,
                               MainHomeFragment homeFragment) {
        super(activity);
        this.homeFragment = homeFragment;
    }

    public void requestTreasureHunt(long gridId, JSONArray wifiJsArr) {
        // Request body: type 3020, the grid id and the wifi array as given. 3020 is also passed as
        // the message type to sendQueuedMessage.
        JSONObject wifiJsObj = new JSONObject();
        wifiJsObj.put("type", 3020);
        wifiJsObj.put("gridId", gridId);
        wifiJsObj.put("wifiList", wifiJsArr);


        homeFragment.getOutdoorServiceManage().getUserManager().sendQueuedMessage(
                3020,
                new TreasureHuntCallback(this),
                wifiJsObj.toJSONString());
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }
}
