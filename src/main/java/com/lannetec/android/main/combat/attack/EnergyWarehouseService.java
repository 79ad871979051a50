/*
 * A BaseModule that sends energy warehouse queries through the MainDataManager module, which
 * onCreate looks up. Neither query may run before onCreate, because warehouseService is null until
 * then. Both send the same fields (type, bty, fid, userGid, gridId) and differ only in the number,
 * 6241 or 6242, and in which callback parses the reply into an EnergyWarehouseModel.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.model.energyWarehouse.EnergyWarehouseModel;
import com.lannetec.android.main.tilelayer.BaseModule;

public class EnergyWarehouseService extends BaseModule {
	String tag = "Outdoor";
	private MainDataManager warehouseService;
	/**
	 * Sent as the type field of every request; IronCurtainService and LaserTowerService use the
	 * same value.
	 */
	private int type = 6051;

	public void queryWarehouse(int token, int serverId, long userGid, long gridId,
							   ResultCallback<EnergyWarehouseModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", this.type);
		param.put("bty", token);
		param.put("fid", serverId);
		param.put("userGid", userGid);
		param.put("gridId", gridId);
		this.warehouseService.sendQueuedMessage(6241, new WarehouseQueryCallback(
				this, callback), param.toJSONString());
	}

	/**
	 * Builds the same request as queryWarehouse, but sends it as 6242 and replies through
	 * WarehouseListCallback.
	 */
	public void queryWarehouseList(int token, int serverId, long userGid,
								   long gridId, ResultCallback<EnergyWarehouseModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", this.type);
		param.put("bty", token);
		param.put("fid", serverId);
		param.put("userGid", userGid);
		param.put("gridId", gridId);
		this.warehouseService.sendQueuedMessage(6242, new WarehouseListCallback(
				this, callback), param.toJSONString());
	}

	public EnergyWarehouseService(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.warehouseService = ((MainDataManager) getBaseActivity().getLocationManager()
				.getModule(MainDataManager.class));
	}

	@Override
	public void onDestory() {
		super.onDestory();
	}

}
