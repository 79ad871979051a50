/*
 * Central module for the outdoor game screen. It builds request JSON, sends it, wraps callers'
 * callbacks in per-reply handlers and owns the push observers. Requests either go straight through
 * NetClient or through the data manager's queue, where each is keyed by a reply code so that its
 * handler receives the decoded bytes. The handlers then call back into sendFailureMessage,
 * saveGridAttribute and the user model held here. The constructor runs onCreate, which makes five
 * sub-controllers and registers five observers by push code; onDestory removes those observers.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.model.PropGainModel;
import com.lannetec.android.main.combat.attack.EnergyBarrierService;
import com.lannetec.android.main.combat.attack.EnergyManager;
import com.lannetec.android.main.combat.attack.EnergyStationRequester;
import com.lannetec.android.main.combat.attack.MineController;
import com.lannetec.android.main.combat.attack.MissileCenterController;
import com.lannetec.android.main.database.localdb.GridAttributeTab;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.model.DemolitionBuildingModel;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.event.BuildBuildingEventModel;
import com.lannetec.android.main.model.grid.ExplorationGridModel;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.Observer;

public class OutdoorGamePresenter extends BaseModule
{
    private MissileCenterController buildingPresenter;
    private MineController eventPresenter;
    private EnergyManager explorationPresenter;
    private EnergyBarrierService mapPresenter;
    private EnergyStationRequester homePresenter;

    /**
     * Log tag shared by every handler in this package for its decoded-JSON trace.
     */
    String logTag = "Outdoor";

    /**
     * The observers are made once per presenter so that onDestory passes removeAttrObserver the
     * same instances that onCreate added.
     */
    private Observer messageObserver    = new MessageBroadcastObserver(this);
    private Observer crystalObserver    = new CrystalNumberObserver(this);
    private Observer alienObserver      = new AlienHatredObserver(this);
    private Observer explosionObserver = new ExplosionObserver(this);
    private Observer explosionResultObserver = new ExplosionResultObserver(this);
    /**
     * Field initialisers run right after super(activity) and before the constructor calls
     * onCreate(), so userManager, netClient and gameDb are set when onCreate registers the
     * observers.
     */
    MainDataManager userManager = getBaseActivity().getLocationManager().getMapModule();
    private NetClient           netClient       = NetClient.getInstance();
    /**
     * Database module looked up by class from the location manager; saveGridAttribute writes
     * through it.
     */
    private OutdoorGameDb gameDb = (OutdoorGameDb) getBaseActivity().getLocationManager().getModule(OutdoorGameDb.class);

    public MainDataManager getUserManager()
    {
        return userManager;
    }


    /**
     * 更新本地用户的基地能量和水晶数量，并广播更新后的用户数据
     */
    public void addCrystalAndEnergy(int baseEnergy, int crystal)
    {
        // Adds the deltas to the stored values: crystal 100 plus 20 gives 120, and negative
        // arguments subtract.
        GmUser userModel = userManager.getUser();
        userModel.setCrystalNum(userModel.getCrystalNum() + crystal);
        userModel.setBaseStoreEnergy(userModel.getBaseStoreEnergy() + baseEnergy);
        EventBusHolder.getBus().post(userModel);
    }

    /**
     * 发送事件请求
     */
    public void sendEvent(int type, int cType, String eventId)
    {
        // The type goes both into the JSON and in as the queue key, with a null handler, so any
        // reply is not routed back to a caller.
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("cType", cType);
        object.put("eventId", eventId);
        userManager.sendQueuedMessage(type, null, object.toJSONString());
    }

    /**
      * 获取格子玩家的信息：6020
      */
    public void sendGridMessage(int cType, long gridID,String messageId)
    {
        JSONObject object = new JSONObject();
        object.put("type", 6020);
        object.put("cType", cType);
        object.put("gridId", gridID);
        object.put("message", messageId);
        // Sent straight through NetClient, skipping the data manager's queue, so no reply handler
        // is registered.
        netClient.send(object.toJSONString());
    }

    /**
     * 发送建造请求： 6050
     */
    public void sendBuildBuildingRequest(int buildingType, long userGid, String robotId,long targetGrid, ResultCallback<BuildBuildingEventModel> callback)
    {
        JSONObject object = new JSONObject();
        object.put("type", 6050);
        object.put("buildingType", buildingType);
        object.put("userGid", userGid);
        object.put("robotId", robotId);
        object.put("placeGid", targetGrid);
        // The target grid travels as placeGid. BuildBuildingCallback hands the caller null on a
        // failure reply and a BuildBuildingEventModel otherwise.
        userManager.sendQueuedMessage(6050, new BuildBuildingCallback(this, callback), object.toJSONString());
    }
    /**
     * 阵营请求：6030
     */
    public void queryOrganization(int type, ResultCallback<Object> callback)
    {
        JSONObject object = new JSONObject();
        object.put("type", 6030);
        object.put("organization", type);
        // CancelAwareCallback passes the raw reply through and filters out only cancelled
        // requests.
        userManager.sendQueuedMessage(6030, new CancelAwareCallback(this, callback), object.toJSONString());
    }

    /**
     * 查询用户技能List：6002
     */
    public void querySkillList(long userGid)
    {
        JSONObject object = new JSONObject();
        object.put("type", 6002);
        object.put("userGid", userGid);
        // The skill list arrives in SkillListCallback and is posted on the bus, not returned to
        // the caller of this method.
        userManager.sendQueuedMessage(6002, new SkillListCallback(this), object.toJSONString());
    }

    /**
     * 请求格子内的各种消息提示; 6022
     */
    public void requestGridLevelList(long userGid, int level)
    {
        JSONObject object = new JSONObject();
        object.put("type", 6020);
        object.put("cType", 2);
        object.put("gridId", userGid);
        object.put("level", level);
        // Replies are matched by the queue key 6022 whatever the packet's type field says;
        // MessageListCallback posts each message on the bus.
        userManager.sendQueuedMessage(6022, new MessageListCallback(this), object.toJSONString());
    }

    /**
     * 拆除建筑请求：5007
     */
    public void sendDemolitionRequest(long userGid, long placeGid, String robotId, ResultCallback<DemolitionBuildingModel> callback)
    {
        JSONObject object = new JSONObject();
        object.put("type", 5000);
        object.put("cType", 7);
        object.put("userGid", userGid);
        object.put("placeGid", placeGid);
        object.put("robotId", robotId);
        // The packet carries type 5000 with cType 7, and its reply is matched by the queue key
        // 5007; DemolitionCallback gives the caller nothing on a failure.
        userManager.sendQueuedMessage(5007, new DemolitionCallback(this, callback), object.toJSONString());
    }

    /**
     * 查看格子状态：5037
     */
    public void requestGridStatus(long gridId, ResultCallback<Object> callback)
    {
        JSONObject object = new JSONObject();
        object.put("type", 5030);
        object.put("cType", 8);
        object.put("gridId", gridId);
        // The packet carries type 5030 with cType 8 under queue key 5037. ResponseCheckCallback
        // hands the caller the raw bytes and not a parsed model.
        userManager.sendQueuedMessage(5037, new ResponseCheckCallback(this, callback), object.toJSONString());
    }

    /**
     * Inserts a new row on each call with the current time as detection time;
     * ExplorationGridCallback calls it after a successful exploration.
     */
    public void saveGridAttribute(long gridId, String json)
    {
        GridAttributeTab gridAttributeTab = new GridAttributeTab();
        gridAttributeTab.setGridId(gridId);
        gridAttributeTab.setDetectionTime(System.currentTimeMillis());
        gridAttributeTab.setContentJson(json);
        gameDb.getGridAttributeDao().insert(gridAttributeTab);
    }

    /**
     * 探险格子5034
     */
    public void requestExploration(long gridId, String robotId, ResultCallback<ExplorationGridModel> callback)
    {
        JSONObject object = new JSONObject();
        object.put("type", 5030);
        object.put("cType", 5);
        object.put("userGid", gridId);
        object.put("robotId", robotId);
        // The explored grid id is sent under the userGid key and is also given to
        // ExplorationGridCallback as the id for the cached row.
        userManager.sendQueuedMessage(5034, new ExplorationGridCallback(this, gridId, callback), object.toJSONString());
    }

    /**
     * 道具领取：4006
     */
    public void requestPropGain(String mac, String wifiName, long gridId, ResultCallback<PropGainModel> callback)
    {
        JSONObject object = new JSONObject();
        object.put("type", 4006);
        object.put("mac", mac);
        object.put("wifiName", wifiName);
        object.put("gridid", gridId);
        // PropGainCallback applies the rewards and shows the dialog before calling the caller, and
        // it reports a cancelled request to the caller as null.
        userManager.sendQueuedMessage(4006, new PropGainCallback(this, callback), object.toJSONString());
    }

    public EnergyBarrierService getMapPresenter()
    {
        return mapPresenter;
    }

    /**
     * 请格子语言：6010
     */
    public void requestLanguage(long userGid, String currentLanguage)
    {
        JSONObject object = new JSONObject();
        object.put("type", 6010);
        object.put("cType", 1);
        object.put("gridId", userGid);
        object.put("language", currentLanguage);
        // The packet type is 6010 and the reply is matched under key 6011 by LanguageCallback.
        userManager.sendQueuedMessage(6011, new LanguageCallback(this), object.toJSONString());
    }

    public EnergyManager getExplorationPresenter()
    {
        return explorationPresenter;
    }

    public MissileCenterController getBuildingPresenter()
    {
        return buildingPresenter;
    }

    public MineController getEventPresenter()
    {
        return eventPresenter;
    }

    public EnergyStationRequester getHomePresenter()
    {
        return homePresenter;
    }

    /**
     * 获取基地子消息请求：3014
     */
    public void requestBaseStatus()
    {
        // String.format with no arguments returns the pattern as written, so a fixed text is sent
        // directly without the queue.
        String requestReinforce = String.format("{type:3014,cType:1}");
        netClient.send(requestReinforce);
    }

    @Override
    public void onCreate()
    {
        // The getters return null until this runs; the constructor calls it, so they are set once
        // construction ends. Each observer is then added under its push code and reacts only to
        // byte payloads.
        buildingPresenter = new MissileCenterController(this);
        eventPresenter = new MineController(this);
        explorationPresenter = new EnergyManager(this);
        mapPresenter = new EnergyBarrierService(this);
        homePresenter = new EnergyStationRequester(this);

        //用于接收附近玩家广播消息 6021
        userManager.addAttrObserver(6021, messageObserver);
        //用于接收水晶数量 6001
        userManager.addAttrObserver(6001, crystalObserver);
        //用于接收异族仇恨信息 3017
        userManager.addAttrObserver(3017, alienObserver);
        //用于接收他人爆炸信息  4014
        userManager.addAttrObserver(4014, explosionObserver);
        //接收我爆炸后的奖励
        userManager.addAttrObserver(4015, explosionResultObserver);
    }

    /**
     * Creating the presenter registers the observers at once, so each instance needs a matching
     * onDestory to stop receiving pushes.
     */
    public OutdoorGamePresenter(BaseActivity activity)
    {
        super(activity);
        onCreate();
    }

    @Override
    public void sendFailureMessage(JSONObject json)
    {
        // The server's failure code is mapped through the settings to display text, and a null or
        // empty result posts nothing. Type 3 marks these notices apart from chat (1) and fight (2)
        // messages in this package.
        String failureMessage = json.getString("failure");
        failureMessage = getBaseActivity().getSettings().getFailureMessage(failureMessage);
        if (failureMessage != null && (!failureMessage.equals(""))) {
            MessageModel messageModel = new MessageModel();
            messageModel.setMessage(failureMessage);
            messageModel.setMessageType(3);
            messageModel.setTime(System.currentTimeMillis());
            EventBusHolder.getBus().post(messageModel);
        }
    }

    @Override
    public void onDestory()
    {
        // Removes the same five instances that onCreate added; the sub-controllers are left as
        // they are.
        userManager.removeAttrObserver(messageObserver);
        userManager.removeAttrObserver(crystalObserver);
        userManager.removeAttrObserver(alienObserver);
        userManager.removeAttrObserver(explosionObserver);
        userManager.removeAttrObserver(explosionResultObserver);
    }
}
