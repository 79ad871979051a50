/*
 * Periodic task that sends a 4004 request for a grid while the player's carried power is below its
 * maximum. Each run builds a JSON body from the stored mac, wifi name and grid id and sends it
 * through the data manager's queue. A byte-array reply is decoded to a JSON string, parsed into
 * PlayerEnergyChangeModel and posted on the default EventBus.
 */
package com.lannetec.android.game.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.model.PlayerEnergyChangeModel;
import com.lannetec.android.game.schedule.Task;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import org.greenrobot.eventbus.EventBus;

public class CollectTimer extends Task {
	String TAG = "Monster";
	private String mMac;
	private String mWifiName;
	private long mGridId;
	private MainDataManager mServiceMangager;

	public CollectTimer(MainDataManager mServiceMangager, String mac, String mWifiName,
			long gridId, int interval) {
		super(-1, interval);
		this.mServiceMangager = mServiceMangager;
		this.mMac = mac;
		this.mWifiName = mWifiName;
		this.mGridId = gridId;
	}

	@Override
	public void action() {
		//查询剩余体力
		GmUser gmUser = mServiceMangager.getUser();
		// Skips the request when no user is loaded or carried power has reached the maximum.
		if (gmUser!=null&&gmUser.getCarryPower() < gmUser.getCarryMaxPower()) {
			JSONObject jsonTobj = new JSONObject();
			jsonTobj.put("type", 4004);
			jsonTobj.put("mac", mMac);
			jsonTobj.put("wifiName", mWifiName);
			jsonTobj.put("gridid", mGridId);
			// The 4004 code goes both into the JSON body as "type" and in as the queued message's
			// type.
			mServiceMangager.sendQueuedMessage(4004, new ResultCallback<Object>() {
				@Override
				public void onBack(Object obj, int HttpCode) {
					// -1 marks a failed send; replies that are not byte arrays or fail to decode
					// are also dropped without notice.
					if (HttpCode == -1) {
						return;
					}
					if (obj instanceof byte[]) {
						String json = PacketStringCodec.decodeString((byte[]) obj);
						if (json != null) {
							DebugLog.log(TAG, "json4004 = " + json);
							PlayerEnergyChangeModel cmodel = JSON.parseObject(json,
									PlayerEnergyChangeModel.class);
							// Subscribers receive the parsed model; this task does not update the
							// user itself.
							EventBus.getDefault().post(cmodel);
						}
					}
				}
			}, jsonTobj.toJSONString());
		}
	}
}
