/*
 * Builds mine-building requests as JSON objects with type 5030 and a cType that picks the action.
 * Each request is sent as text through the presenter's user manager with sendQueuedMessage,
 * together with a protocol number and a callback object from this package. The callbacks read this
 * controller's logTag and netProvider to log replies, report failures and reach the activity. No
 * request state is kept between calls.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.MineEventModel;
import com.lannetec.android.main.model.event.RobotMiningEventModel;
import com.lannetec.android.main.model.mine.CollectCrystal;
import com.lannetec.android.main.model.mine.PlaceCrystal;

/**
 * 矿场建筑的数据获取及处理
 */
public class MineController {

    /**
     * Package-private so the reply callbacks can use it as their log tag.
     */
    String logTag = "mine";
    /**
     * Read by the callbacks for failure reporting and for the activity's string resources.
     */
    OutdoorGamePresenter netProvider;

    public MineController(OutdoorGamePresenter netProvider){
        this.netProvider = netProvider;
    }

    /**
     * 矿场升级事件请求
     * @param userGid 用户标识
     * @param placeGid 场所标识
     * @param callback 回调接口
     */
        public void requestPlaceEvent(long userGid,long placeGid, ResultCallback<MineEventModel> callback){

        // cType 7 is sent under protocol 5036, the number MineLevelEventCallback logs for its
        // reply.
        JSONObject obj = new JSONObject();
        obj.put("type", 5030);
        obj.put("cType",7);
        obj.put("userGid",userGid);
        obj.put("placeGid",placeGid);
        netProvider.getUserManager().sendQueuedMessage(5036, new MineLevelEventCallback(this,callback), obj.toJSONString());
    }
    /**
     * 场所事件请求
     * @param userGid 用户标识
     * @param robotId 机器人标识
     * @param placeGid 场所标识
     * @param callback 回调接口
     */
    public void requestMineEvent(long userGid,String robotId,long placeGid, ResultCallback<MineEventModel> callback){
        JSONObject obj = new JSONObject();
        obj.put("type", 5030);
        obj.put("cType",1);
        obj.put("userGid",userGid);
        obj.put("robotId",robotId);
        obj.put("placeGid",placeGid);
        // cType 1 is sent under protocol 5031, and MineEventCallback both returns the reply and
        // posts a mine notice.
        netProvider.getUserManager().sendQueuedMessage(5031, new MineEventCallback(this,callback), obj.toJSONString());
    }


    /**
     * 收集水晶请求
     * @param cType 添加物品类型
     * @param userGid 用户标识
     * @param robotId 机器人标示
     * @param placeGid 场所标识
     * @param callback 回调接口
     */
    public void collectCrystal(int cType, long userGid, String robotId, long placeGid, ResultCallback<CollectCrystal> callback){
        JSONObject obj = new JSONObject();
        obj.put("type",5030);
        obj.put("cType",cType);
        obj.put("userGid",userGid);
        // The robotId key is left out entirely when robotId is null, instead of being sent as
        // null.
        if(robotId != null){
            obj.put("robotId",robotId);
        }
        obj.put("placeGid",placeGid);
        // 协议号由收集类型决定
        int  protocol = 0;
        // The protocol follows cType: 2 sends on 5032 and 6 sends on 5035. Any other value, for
        // example 3, leaves protocol at 0 while cType is still put in the request unchanged.
        if(cType == 2){
            protocol = 5032;
        }else if(cType == 6){
            protocol = 5035;
        }

        netProvider.getUserManager().sendQueuedMessage(protocol, new CollectCrystalCallback(this,callback), obj.toJSONString());
    }

    /**
     * 放置水晶请求
     * @param userGid 用户标识
     * @param mineralId 水晶标识
     * @param placeGid 场所标识
     * @param num 放置数量
     * @param callback 回调接口
     */
    public void placeCrystal(long userGid,String mineralId,long placeGid,int num,ResultCallback<PlaceCrystal> callback){
        // cType 3 with the mineral id and count num is sent under protocol 5033 and handled by
        // PlaceCrystalCallback.
        JSONObject obj = new JSONObject();
        obj.put("type",5030);
        obj.put("cType",3);
        obj.put("userGid",userGid);
        obj.put("mineralId",mineralId);
        obj.put("placeGid",placeGid);
        obj.put("num",num);
        netProvider.getUserManager().sendQueuedMessage(5033, new PlaceCrystalCallback(this,callback), obj.toJSONString());

    }

    /**
     * 请求机器人采集信息
     * @param userGid 用户标识
     * @param robotId 机器人标识
     * @param placeGid 场所标识
     * @param callback 回调接口
     */
    public void requestRobotMining(long userGid,String robotId,long placeGid,ResultCallback<RobotMiningEventModel> callback){

        JSONObject obj = new JSONObject();
        obj.put("type", 5030);
        obj.put("cType",4);
        obj.put("userGid",userGid);
        obj.put("robotId",robotId);
        obj.put("placeGid",placeGid);
        // cType 4 is sent under protocol 5047; RobotMiningCallback drops failure replies without
        // reporting them.
        netProvider.getUserManager().sendQueuedMessage(5047, new RobotMiningCallback(this,callback), obj.toJSONString());

    }




}
