/*
 * Controls obelisk networks for the map screen. It builds JSON requests about obelisks, cities and
 * invasions and queues each one through the user manager with a response id and a callback
 * wrapper, and it reacts to pushed messages through Observers. onCreate must run before any
 * request: it looks up the managers, creates the graphics handler, registers nine observers by
 * message id, sets the route listener and schedules the first network load. onDestory removes
 * those nine observers. The wrappers and observers share this object's package fields, such as
 * userManager, networkHelper and logTag.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dialog.DisconnectNetDialog;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.effect.FlyLineEffect.Listener;
import com.lannetec.android.main.handler.ObeliskGraphicsHandler;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.cityobelisk.InvasionCityModel;
import com.lannetec.android.main.model.obelisk.BegainInvasionObeliskModel;
import com.lannetec.android.main.model.obelisk.ConnectCityHotModel;
import com.lannetec.android.main.model.obelisk.DisconnectNetModel;
import com.lannetec.android.main.model.obelisk.InjectionEnergyToObeliskModel;
import com.lannetec.android.main.model.obelisk.InvasionObeliskModel;
import com.lannetec.android.main.model.obelisk.NetInfoChangeModel;
import com.lannetec.android.main.model.obelisk.ObeliskRewardModel;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.Obelisk;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;
import com.android.igetu.map.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class ObeliskManager extends BaseRemoteController {
	/**
	 * Looked up in onCreate; the callbacks and NetworkLoadTask read the current user from it.
	 */
	MainDataManager userManager;
	/**
	 * postInvadeMessage reads it and posts nothing while it or its network info is null.
	 */
	InvasionObeliskModel invasionModel;
	/**
	 * Tag under which the callbacks and observers log the raw JSON of each message.
	 */
	String logTag="Outdoor";
	/**
	 * Read through getGridId2; 0 means recordInvadeTime draws no ring.
	 */
	private long gridId;
	private List<Integer> idList = new ArrayList<Integer>();
	/**
	 * Type field of most obelisk requests; getObeliskReward and loadUserNetwork put their own ids,
	 * 6052 and 6287, instead.
	 */
	private int requestType = 6051;
	/**
	 * Stores networks by id. The observers, NetworkLoadTask and refreshNetwork add to it, look
	 * networks up and redraw through it.
	 */
	ObeliskGraphicsHandler networkHelper;
	EffectsManager battleManager;
	/**
	 * The observers are built together with the manager but only receive messages from onCreate,
	 * which registers them, until onDestory, which removes them.
	 */
	private Observer networkObserver=new NetworkInfoObserver(this);
	private Observer invadeObserver=new InvasionObeliskObserver(this);
	private Observer cityObserver=new ConnectCityHotObserver(this);
	private Observer obeliskObserver=new ConnectCityHotNetObserver(this);
	private Observer networkInfoObserver=new ObeliskNetworkListObserver(this);
	private Observer energyObserver=new NetInfoChangeObserver(this);
	private Observer exitObserver = new CityStatusChangeObserver(this);
	private Observer userLoadObserver=new DisconnectNetObserver(this);
	/**
	 * Handed to the route helper as its listener in onCreate.
	 */
	private Listener stateListener = new ObeliskAttackRequester(this);
	private Observer messageObserver = new SystemMessageObserver(this);
	private TrajectoryEffects trajectoryEffects;
	public ObeliskManager(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Removes every double quote anywhere in the text, e.g. "a"b becomes ab; SystemMessageObserver
	 * uses it on the raw message.
	 */
	String stripQuotes(String cmd) {
		return (cmd.replace("\"", ""));
	}

	/**
	 * Mode 1 when the model's parent id equals the user's network id, mode 2 when the child id
	 * does, and no dialog otherwise; if both match, the parent check wins. The user comes from the
	 * map module, not from userManager.
	 */
	void showDisconnectDialog(DisconnectNetModel model) {
		GmUser mGmUser = getBaseActivity().getLocationManager().getMapModule().getUser();
		if (model.getParOnId()
				.equals(mGmUser.getNetworkId())) {
			new DisconnectNetDialog(getBaseActivity(), 1, model).show();

		} else if (model.getSonOnId().equals(
				mGmUser.getNetworkId())) {
			new DisconnectNetDialog(getBaseActivity(), 2, model).show();
		}

	}

	/**
	 * Only the first obelisk of the changed network is compared. If it stands on the user's
	 * obelisk grid, the user's obelisk id becomes 0 and the network id null.
	 */
	void handleNetInfoChange(NetInfoChangeModel model) {
		GmUser user = userManager.getUser();
		if (model.getNetworkInfo() != null) {
			List<Obelisk> list = model.getNetworkInfo().getObeliskInfoList();
			if (list != null) {
				long tGrid = list.get(0).getGridId();
				if (user.getObeId() == tGrid) {
					user.setObeId(0);
					user.setNetworkId(null);
				}
			}

		}
	}

	/**
	 * The network is looked up by follower id, then the stored copy is detached from its parent
	 * before it is redrawn.
	 */
	final void refreshNetwork(String leader, String follower) {
		ObeliskNetwork station = networkHelper.getNetwork(follower);
		networkHelper.detachFromParent(station);
		networkHelper.updateGraphics(station);
	}

	/**
	 * The load runs on the main thread 1000 ms later, not inside onCreate itself.
	 */
	private void scheduleNetworkRefresh() {
		getBaseActivity().postToMainDelayed(new NetworkLoadTask(this), 1000);
	}

	/**
	 * The ring is placed at the point built from the stored grid code and stamped with the current
	 * time.
	 */
	private void recordInvadeTime() {
		long cur = System.currentTimeMillis();
		if (getGridId2() != 0) {
			trajectoryEffects.addRingEffect(
					GeoUtils.createPointFromCode(getGridId2()), cur,
					1);
		}

	}

	/**
	 * Nothing is posted unless both the invasion model and its network info exist. A network
	 * invasion and a non-invasion both clear route group 2. Only the two invasion branches draw the
	 * ring.
	 */
	final void postInvadeMessage() {
		if (getInvasionModel() != null
				&& getInvasionModel().getNetworkInfo() != null) {
			String msg = "";
			if (getInvasionModel().isInvadeNetwork()) {
				battleManager.getRouteHelper().removeGroup(2);
				msg = getBaseActivity().getResources().getString(R.string.fjt_rq)
						+ getInvasionModel().getNetworkInfo().getAreaName()
						+ getBaseActivity().getResources().getString(R.string.fjt_network)
						+ getBaseActivity().getResources().getString(R.string.fjt_cg);
				recordInvadeTime();
			} else {
				if (getInvasionModel().isInvadeObe()) {
					msg = getBaseActivity().getResources().getString(R.string.fjt_rq)
							+ getInvasionModel().getNetworkInfo().getAreaName()
							+ getBaseActivity().getResources().getString(R.string.fjt_network_in)
							+ getBaseActivity().getResources().getString(R.string.fjt_cg);
					recordInvadeTime();
				} else {
					battleManager.getRouteHelper().removeGroup(2);
					msg = getBaseActivity().getResources().getString(R.string.fjt_rq)
							+ getInvasionModel().getNetworkInfo().getAreaName()
							+ getBaseActivity().getResources().getString(R.string.fjt_sb);
				}

			}
			// Message type 2 and attack mark 1 are set for every outcome; the launch grid is the
			// network's invade grid.
			MessageModel model2 = new MessageModel();
			model2.setLaunchGridId(getInvasionModel().getNetworkInfo()
					.getInvadeGridId());
			model2.setMessageType(2);
			model2.setAttackMark(1);
			model2.setTime(System.currentTimeMillis());
			model2.setMessage(msg);
			EventBusHolder.getBus().post(model2);
			// The invasion model itself is posted after the text message, so subscribers to either
			// type are notified.
			EventBusHolder.getBus().post(getInvasionModel());
		}
	}

	public ObeliskGraphicsHandler getNetworkHelper() {
		return networkHelper;
	}

	/**
	 * Sends requestType with bty, fid and both grids under response id 6281.
	 * InjectionEnergyCallback keeps networkGrid so it can recolour that grid on success.
	 */
	public void injectEnergyToObelisk(int user_id, int factory_id,
			long curGrid, long networkGrid,
			ResultCallback<InjectionEnergyToObeliskModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		jObject.put("userGid", curGrid);
		jObject.put("gridId", networkGrid);
		userManager.sendQueuedMessage(6281, new InjectionEnergyCallback(this,
				networkGrid, callback), jObject.toJSONString());
	}

	/**
	 * Uses type 6052 in place of requestType and sends no fid; the reply goes to
	 * ObeliskRewardCallback.
	 */
	public void getObeliskReward(int user_id, long curGrid, long networkGrid,
			ResultCallback<ObeliskRewardModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", 6052);
		jObject.put("bty", user_id);
		jObject.put("userGid", curGrid);
		jObject.put("gridId", networkGrid);
		userManager.sendQueuedMessage(6052,
				new ObeliskRewardCallback(this, callback), jObject
						.toJSONString());

	}

	/**
	 * Stores the grid that recordInvadeTime rings.
	 */
	public void setGridId(long gridId) {
		this.gridId = gridId;
	}

	/**
	 * Sends type 6287 with the two grids under userGid and gridId; ObeliskFailureCallback, built
	 * from this manager, handles the reply.
	 */
	public void loadUserNetwork(long from, long to,
			ResultCallback<String> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", 6287);
		jObject.put("userGid", from);
		jObject.put("gridId", to);
		userManager.sendQueuedMessage(6287, new ObeliskFailureCallback(this),
				jObject.toJSONString());
	}

	/**
	 * Replaces the list that getIdList returns; the list starts out as an empty ArrayList.
	 */
	public void setIdList(List<Integer> idList) {
		this.idList = idList;
	}

	public InvasionObeliskModel getInvasionModel() {
		return invasionModel;
	}

	/**
	 * ForwardStringCallback passes the raw reply text to the caller; 6283 is also the id that
	 * networkObserver is registered on.
	 */
	public void requestInvadeInfo(int user_id, int factory_id, long curGrid,
			long networkGrid, ResultCallback<String> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		jObject.put("userGid", curGrid);
		jObject.put("gridId", networkGrid);
		userManager.sendQueuedMessage(6283, new ForwardStringCallback(this,
				callback), jObject.toJSONString());
	}

	public long getGridId2() {
		return gridId;
	}

	/**
	 * The source grid that is sent is the user's obelisk id, read at call time. The same value
	 * becomes the callback's source grid.
	 */
	public void beginInvasion(int user_id, int factory_id, long tcurGrid,
			long tnetworkGrid, ResultCallback<BegainInvasionObeliskModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		long curGrid = userManager.getUser().getObeId();
		jObject.put("userGid", curGrid);
		jObject.put("gridId", tnetworkGrid);
		userManager.sendQueuedMessage(6283, new BeginInvasionCallback(this,
				curGrid, tnetworkGrid, callback), jObject.toJSONString());
	}

	public List<Integer> getIdList() {
		return idList;
	}

	/**
	 * Response id 6291; the reply becomes a ConnectCityHotModel, and failures go to
	 * sendFailureMessage.
	 */
	public void requestCityHot(int user_id, int factory_id, long curGrid,
			long networkGrid, ResultCallback<ConnectCityHotModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		jObject.put("userGid", curGrid);
		jObject.put("gridId", networkGrid);
		userManager.sendQueuedMessage(6291, new ConnectCityHotCallback(this,
				callback), jObject.toJSONString());
	}

	/**
	 * Response id 6293; a successful reply reaches the callback as JSON text with mark set to 1.
	 */
	public void requestMarkOne(int user_id, int factory_id, long curGrid,
			long networkGrid, ResultCallback<String> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		jObject.put("userGid", curGrid);
		jObject.put("gridId", networkGrid);
		userManager.sendQueuedMessage(6293, new MarkOneStringCallback(this,
				callback), jObject.toJSONString());
	}

	/**
	 * Response id 6321, the same id cityObserver is registered on; replies become a
	 * ConnectCityHotModel, as in requestCityHot.
	 */
	public void requestCityHotData(int user_id, int factory_id, long curGrid,
			long networkGrid, ResultCallback<ConnectCityHotModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		jObject.put("userGid", curGrid);
		jObject.put("gridId", networkGrid);
		userManager.sendQueuedMessage(6321, new CityHotDataCallback(this,
				callback), jObject.toJSONString());
	}

	/**
	 * Response id 6322; the reply is stamped with mark 2, unlike requestMarkOne's 1.
	 */
	public void requestMarkTwo(int user_id, int factory_id, long curGrid,
			long networkGrid, ResultCallback<String> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		jObject.put("userGid", curGrid);
		jObject.put("gridId", networkGrid);
		userManager.sendQueuedMessage(6322, new MarkTwoStringCallback(this,
				callback), jObject.toJSONString());
	}

	/**
	 * Unlike the other requests that use requestType, this one sends the target grid under
	 * tGridId, not gridId; response id 6292.
	 */
	public void requestInvadeCity(int user_id, int factory_id, long curGrid,
			long tnetworkGrid, ResultCallback<InvasionCityModel> callback) {
		JSONObject jObject = new JSONObject();
		jObject.put("type", requestType);
		jObject.put("bty", user_id);
		jObject.put("fid", factory_id);
		jObject.put("userGid", curGrid);
		jObject.put("tGridId", tnetworkGrid);
		userManager.sendQueuedMessage(6292, new InvasionCityCallback(this,
				callback), jObject.toJSONString());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		userManager = (MainDataManager) getBaseActivity().getLocationManager()
				.getModule(MainDataManager.class);
		battleManager = (EffectsManager) getBaseActivity()
				.getLocationManager()
				.getModule(EffectsManager.class);
		networkHelper = new ObeliskGraphicsHandler(getBaseActivity());
		trajectoryEffects=(TrajectoryEffects) getBaseActivity().getLocationManager().getChatModule().managerOf(TrajectoryEffects.class);
		getBaseActivity().getLocationManager().getMapModule().addAttrObserver(6283,
				networkObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(6284, networkInfoObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(6285, energyObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(6286, invadeObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(6321, cityObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(6291, obeliskObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(6287, userLoadObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(3024, exitObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.addAttrObserver(1029, messageObserver);
		// The route helper must exist here, since battleManager is looked up only a few lines
		// above.
		battleManager.getRouteHelper().setListener(stateListener);
		scheduleNetworkRefresh();
	}

	/**
	 * Removes the same nine observers that onCreate registered.
	 */
	@Override
	public void onDestory() {
		super.onDestory();
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(networkObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(energyObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(invadeObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(networkInfoObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(cityObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(obeliskObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(userLoadObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(exitObserver);
		getBaseActivity().getLocationManager().getMapModule()
				.removeAttrObserver(messageObserver);
	}

	
}
