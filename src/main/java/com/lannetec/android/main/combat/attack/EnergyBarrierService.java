/*
 * Builds fence requests and queues them through the host presenter's user manager, each paired
 * with a reply callback from this package. Every request is a JSON object with type 5000, a cType
 * from 1 to 6 set by the method, and the user and fence or placement ids. The number passed to
 * sendQueuedMessage is 5000 plus that cType. The callbacks read tag for logging and host for
 * failure reporting, grid attribute saving and main-thread posting, so both fields must stay
 * package-visible.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.model.fence.InjectionEnergyToFenceModel;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;

public class EnergyBarrierService {
	/**
	 * Log tag read by every callback of this service.
	 */
	String tag = "fence";
	OutdoorGamePresenter host;

	public EnergyBarrierService(OutdoorGamePresenter host) {
		this.host=host;

		this.host.getBaseActivity().getLocationManager()
				.getModule(OutdoorGameDb.class);
	}

	/**
	 * Sends cType 5 as 5005 with the energy amount; InjectEnergyCallback parses the reply into an
	 * InjectionEnergyToFenceModel.
	 */
	public void injectEnergy(long userGid, long fenceGid, int energy,
							 ResultCallback<InjectionEnergyToFenceModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", 5000);
		param.put("cType", Integer.valueOf(5));
		param.put("userGid", userGid);
		param.put("fenceGid", fenceGid);
		param.put("energy", Integer.valueOf(energy));

		host.getUserManager().sendQueuedMessage(5005, new InjectEnergyCallback(
				this, callback), param.toJSONString());
	}

	/**
	 * Sends cType 2 as 5002; the parsed reply reaches the callback on the main thread through
	 * EnergyBarrierResultTask.
	 */
	public void getEnergyBarrier(long userGid, long fenceGid,
								 ResultCallback<EnergyBarrierModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", 5000);
		param.put("cType", Integer.valueOf(2));
		param.put("userGid", userGid);
		param.put("fenceGid", fenceGid);
		host.getUserManager().sendQueuedMessage(5002,
				new EnergyBarrierQueryCallback(this, callback),
				param.toJSONString());
	}

	/**
	 * Sends cType 1 as 5001 and names the fence by its fenceId string rather than a fenceGid.
	 * OccupyFenceCallback also keeps placeGid for the build event it posts.
	 */
	public void occupyFence(long userGid, String fenceId, String robotId,
							long placeGid, ResultCallback<EnergyBarrierModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", 5000);
		param.put("cType", Integer.valueOf(1));
		param.put("userGid", userGid);
		param.put("fenceId", fenceId);
		param.put("robotId", robotId);
		param.put("placeGid", placeGid);
		host.getUserManager().sendQueuedMessage(5001,
				new OccupyFenceCallback(this,placeGid, callback), param.toJSONString());
	}

	/**
	 * Sends cType 4 as 5004; the reply is delivered as an EnergyBarrierEventModel.
	 */
	public void queryBarrierEvents(long userGid, long fenceGid,
								   ResultCallback<EnergyBarrierEventModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", 5000);
		param.put("cType", Integer.valueOf(4));
		param.put("userGid", userGid);
		param.put("fenceGid", fenceGid);
		host.getUserManager().sendQueuedMessage(5004,
				new EnergyBarrierEventCallback(this, callback),
				param.toJSONString());
	}

	/**
	 * Takes the same parameters as occupyFence but sends cType 6 as 5006, and UpgradeFenceCallback
	 * posts an UPGRADE build event instead of OCCUPY.
	 */
	public void upgradeFence(long userGid, String fenceId, String robotId,
							 long placeGid, ResultCallback<EnergyBarrierModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", 5000);
		param.put("cType", Integer.valueOf(6));
		param.put("userGid", userGid);
		param.put("fenceId", fenceId);
		param.put("robotId", robotId);
		param.put("placeGid", placeGid);
		host.getUserManager().sendQueuedMessage(5006,
				new UpgradeFenceCallback(this,placeGid, callback), param.toJSONString());
	}

	/**
	 * Sends cType 3 as 5003; fenceGid also goes to GridInfoCallback, which uses it as the key when
	 * saving the reply's gridAttribute.
	 */
	public void queryGridInfo(long userGid, long fenceGid,
							  ResultCallback<GirdInfoModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", 5000);
		param.put("cType", Integer.valueOf(3));
		param.put("userGid", userGid);
		param.put("fenceGid", fenceGid);
		host.getUserManager().sendQueuedMessage(5003,
				new GridInfoCallback(this, callback, fenceGid),
				param.toJSONString());
	}
}
