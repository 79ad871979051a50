/*
 * Module that sends particle weapon attacks and listens for related pushes. onCreate looks up the
 * MainDataManager used for sending and the TrajectoryEffects used for drawing, and registers three
 * observers on the map module for 6223, 6224 and 6225; onDestory removes them.
 * sendParticleWeaponAttack queues a request under 6221 whose reply goes to a
 * ParticleWeaponAttackCallback wrapping the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.model.particleWeapon.ParticleWeaponAttackModel;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.Observer;

public class ParticleWeaponController extends BaseModule {

    /**
     * Used as the log tag by the observers in this package that take this controller as owner.
     */
    String sceneName = "Outdoor";

    private MainDataManager service;

    /**
     * Sent as the request's type field; nothing in this class changes it from 6051.
     */
    private int attackType = 6051;

    private Observer particleAttackObserver = new ParticleWeaponAttackObserver(this);

    private Observer laserAttackObserver = new LaserTowerAttackObserver(this);

    private Observer beParticleObserver = new BeParticleWeaponObserver(this);

    /**
     * Package-visible so BeParticleWeaponObserver can draw text through it; it is null until
     * onCreate runs.
     */
    TrajectoryEffects networkManager;

    public ParticleWeaponController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Call this only after onCreate, because service is assigned there and is null before.
     */
    public void sendParticleWeaponAttack(int buildingType, int factionId, long userGid, long gridId, long targetGridId, ResultCallback<ParticleWeaponAttackModel> callback) {
        JSONObject object = new JSONObject();
        object.put("type", attackType);
        object.put("bty", buildingType);
        object.put("fid", factionId);
        object.put("userGid", userGid);
        object.put("gridId", gridId);
        object.put("tGridId", targetGridId);
        service.sendQueuedMessage(6221, new ParticleWeaponAttackCallback(this, callback), object.toJSONString());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = (MainDataManager) getBaseActivity().getLocationManager().getModule(MainDataManager.class);
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(6223, particleAttackObserver);
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(6224, laserAttackObserver);
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(6225, beParticleObserver);
        networkManager = (TrajectoryEffects) getBaseActivity().getLocationManager().getChatModule().managerOf(TrajectoryEffects.class);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(particleAttackObserver);
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(laserAttackObserver);
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(beParticleObserver);
    }
}
