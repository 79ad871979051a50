/*
 * A BaseModule that sends laser tower attack requests through the MainDataManager module. It also
 * observes attribute updates under 6182 with a LaserTowerBeAttackObserver. The observer is built
 * in the constructor but is registered only from onCreate until onDestory removes it. attackScale
 * starts at 1.0 and is only read and written through its accessors here.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.model.lasertower.LaserTowerAttackModel;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.Observer;

public class LaserTowerService extends  BaseModule {
	String tag = "Outdoor";
	private MainDataManager service;
	private TrajectoryEffects towerManager;
	private int type = 6051;
	private Observer energyObserver;
	private float attackScale = 1.0F;

	public float getAttackScale() {
		return this.attackScale;
	}

	public void setAttackScale(float attackScale) {
		this.attackScale = attackScale;
	}

	/**
	 * Needs onCreate first, since service is assigned there. Sends type, bty, fid, both grid ids
	 * and the energy amount as 6181, and LaserTowerAttackCallback handles the reply.
	 */
	public void attackLaserTower(int token, int serverId, long userGid,
			long gridId, long targetGridId, int energy, ResultCallback<LaserTowerAttackModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", this.type);
		param.put("bty", token);
		param.put("fid", serverId);
		param.put("userGid", userGid);
		param.put("gridId", gridId);
		param.put("tGridId", targetGridId);
		param.put("energy", energy);
		this.service.sendQueuedMessage(6181, new LaserTowerAttackCallback(this,
				callback), param.toJSONString());
	}

	public LaserTowerService(BaseActivity activity) {
		super(activity);

		// One instance serves both addAttrObserver and removeAttrObserver, because removal needs
		// the same object that was added.
		this.energyObserver = new LaserTowerBeAttackObserver(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.service = (MainDataManager) getBaseActivity().getLocationManager()
				.getModule(
				MainDataManager.class);

		// Pairs with the removeAttrObserver call in onDestory.
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(6182, this.energyObserver);

		this.towerManager = ((TrajectoryEffects) getBaseActivity()
				.getLocationManager().getChatModule()
				.managerOf(TrajectoryEffects.class));
	}

	@Override
	public void onDestory() {
		super.onDestory();
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(this.energyObserver);
	}
}
