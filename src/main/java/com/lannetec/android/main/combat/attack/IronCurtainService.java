/*
 * A BaseModule that sends iron curtain requests through the MainDataManager module. It also holds
 * the DrawRange manager in which IronCurtainCallback records protected ranges. Both references are
 * looked up in onCreate, so applyIronCurtain must not be called before it.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.ironcurtain.IronCurtainProtectModel;
import com.lannetec.android.main.tilelayer.BaseModule;

public class IronCurtainService extends BaseModule {
	String tag = "Outdoor";
	private MainDataManager service;
	/**
	 * Package-visible because IronCurtainCallback writes the returned start and end times into it.
	 */
	DrawRange curtainManager;
	private int type = 6051;

	public void applyIronCurtain(int token, int serverId, long userGid,
								 long gridId, long targetGridId, ResultCallback<IronCurtainProtectModel> callback) {
		JSONObject param = new JSONObject();
		param.put("type", this.type);
		param.put("bty", token);
		param.put("fid", serverId);
		param.put("userGid", userGid);
		param.put("gridId", gridId);
		// Both the requesting gridId and the target tGridId are sent, and the callback keeps
		// targetGridId for the range it records.
		param.put("tGridId", targetGridId);
		this.service.sendQueuedMessage(6211, new IronCurtainCallback(this,
				targetGridId, callback), param.toJSONString());
	}

	public IronCurtainService(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.service = (MainDataManager) getBaseActivity().getLocationManager()
				.getModule(MainDataManager.class);

		curtainManager = (DrawRange) getBaseActivity()
				.getLocationManager().getChatModule()
				.managerOf(DrawRange.class);
	}

	@Override
	public void onDestory() {
		super.onDestory();
	}

}
