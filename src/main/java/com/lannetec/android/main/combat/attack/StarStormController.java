/*
 * Module that sends star storm attacks and registers one observer for 6232 on the map module.
 * onCreate registers the observer and then looks up the MainDataManager and TrajectoryEffects.
 * onDestory removes the observer before calling the superclass. sendStarStormAttack queues a
 * request under 6231, with an AttackResultCallback wrapping the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.model.starStorm.StarStormAttackModel;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.Observer;

public class StarStormController extends BaseModule {

    String sceneName = "Outdoor";

    private Observer attackObserver = new AttackResultObserver(this);

    /**
     * Sent as the request's type field; it is the same 6051 that ParticleWeaponController uses.
     */
    private int attackType = 6051;

    private MainDataManager service;

    private TrajectoryEffects networkManager;

    public StarStormController(BaseActivity activity) {
        super(activity);
    }

    /**
     * The request carries the same fields as a particle weapon attack, and only the queued code
     * 6231 differs. service is null until onCreate runs, so call this only after that.
     */
    public void sendStarStormAttack(int buildingType, int factionId, long userGid, long gridId, long targetGridId, ResultCallback<StarStormAttackModel> callback) {
        JSONObject object = new JSONObject();
        object.put("type", attackType);
        object.put("bty", buildingType);
        object.put("fid", factionId);
        object.put("userGid", userGid);
        object.put("gridId", gridId);
        object.put("tGridId", targetGridId);
        service.sendQueuedMessage(6231, new AttackResultCallback(this, callback), object.toJSONString());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(6232, attackObserver);
        service = (MainDataManager) getBaseActivity().getLocationManager().getModule(MainDataManager.class);
        networkManager = (TrajectoryEffects) getBaseActivity().getLocationManager().getChatModule().managerOf(TrajectoryEffects.class);
    }

    @Override
    public void onDestory() {
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(attackObserver);
        super.onDestory();
    }
}
