/*
 * Builds JSON requests for energy and event actions and queues each one through the presenter's
 * user manager with a response id and a callback wrapper. Every request carries type 5020 and its
 * own cType. The response id is always 5020 plus that cType: cType 4 goes out with 5024, 2 with
 * 5022, 8 with 5028 and 1 with 5021. Each wrapper receives this manager and the caller's callback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.base.EnergyDepositBaseModel;
import com.lannetec.android.main.model.base.EnergySummarizeModel;
import com.lannetec.android.main.model.event.BaseEventModel;

public class EnergyManager {
	OutdoorGamePresenter requestClient;
	String baseName="base";
	public EnergyManager(OutdoorGamePresenter requestClient) {
		this.requestClient=requestClient;
	}
	
	/**
	 * Sends the user grid and the amount of energy; EnergyFormationCallback receives the reply.
	 */
	public void requestEnergyDeposit(long userGid,int energyNum,ResultCallback<EnergyDepositBaseModel> callback)
	{
		JSONObject jObject=new JSONObject();
		jObject.put("type", 5020);
		jObject.put("cType", 4);
		jObject.put("userGid", userGid);
		jObject.put("energyNum", energyNum);
		requestClient.getUserManager().sendQueuedMessage(5024, new EnergyFormationCallback(this, callback), jObject.toJSONString());
	}

	public void requestBaseEvent(long gridId,long base_id,
			ResultCallback<BaseEventModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", 5020);
		jObject.put("cType", 2);
		jObject.put("gridid", gridId);
		requestClient.getUserManager().sendQueuedMessage(5022,
				new RobotEventCallback(this, callback), jObject.toJSONString());
	}

	/**
	 * The user grid is sent under the key gridid, the same key requestBaseEvent uses, not under
	 * userGid.
	 */
	public void requestEnergySummary(long userGid, ResultCallback<EnergySummarizeModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", 5020);
		jObject.put("cType", 8);
		jObject.put("gridid", userGid);
		requestClient.getUserManager().sendQueuedMessage(5028, new EnergySummarizeCallback(this, callback), jObject.toJSONString());
	}

	/**
	 * The creator id goes under userGid and user_gid goes under placeGid, so the two grids swap
	 * keys compared with the argument names.
	 */
	public void requestRobotEvent(long createrId, String robotId,
			long user_gid, ResultCallback<BaseEventModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", 5020);
		jObject.put("cType", 1);
		jObject.put("userGid", createrId);
		jObject.put("robotId", robotId);
		jObject.put("placeGid", user_gid);
		requestClient.getUserManager().sendQueuedMessage(5021, new SlayRobotCallback(this, callback), jObject.toJSONString());
		
	}
}
