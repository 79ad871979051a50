/*
 * Module that sends synthesis requests. It packs the caller's arguments into a JSON message whose
 * type is 6051 and queues it on MainDataManager with reply code 6271. The caller's callback is
 * wrapped in PropsSynthesisCallback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.model.synthesisFactory.PropsSynthesisModel;
import com.lannetec.android.main.tilelayer.BaseModule;

public class PropsSynthesisController extends BaseModule {
    String logTag = "Outdoor";
    /**
     * Looked up in onCreate and dereferenced by requestSynthesis, so requestSynthesis must not be
     * called before the module is created.
     */
    private MainDataManager netManager;
    /**
     * Sent as the message's type field; the reply code passed to the queue is fixed separately.
     */
    private int requestType = 6051;

    public PropsSynthesisController(BaseActivity activity) {
        super(activity);
    }

    public void requestSynthesis(int bty, int fid, long userGid, long gridId, int equation, int cpNum, ResultCallback<PropsSynthesisModel> callback) {
        JSONObject obj = new JSONObject();
        obj.put("type", Integer.valueOf(this.requestType));
        obj.put("bty", Integer.valueOf(bty));
        obj.put("fid", Integer.valueOf(fid));
        obj.put("userGid", Long.valueOf(userGid));
        obj.put("gridId", Long.valueOf(gridId));
        obj.put("equation", Integer.valueOf(equation));
        obj.put("cpNum", Integer.valueOf(cpNum));
        PropsSynthesisCallback synthesisCallback = new PropsSynthesisCallback(this, callback);
        this.netManager.sendQueuedMessage(6271, synthesisCallback, obj.toJSONString());
    }

    @Override // com.lannetec.android.main.tilelayer.BaseModule
    public void onCreate() {
        super.onCreate();
        // The data manager is fetched as a module from the activity's location manager.
        this.netManager = (MainDataManager) getBaseActivity().getLocationManager().getModule(MainDataManager.class);
    }

    @Override // com.lannetec.android.main.tilelayer.BaseModule
    public void onDestory() {
        super.onDestory();
    }
}
