/*
 * Builds missile center requests as JSON objects with type 5010 and a cType that picks the action.
 * Each request is sent as text through the presenter's user manager with sendQueuedMessage, under
 * a protocol number and with a reply callback from this package. Launching is sent without a
 * callback. Missile production and missile list replies reach the caller through postToMain
 * runnables, while event replies are delivered directly.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.MissleCenterEventModel;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.model.missilecenter.ProductionMissileModel;
import com.android.igetu.map.listener.ResultCallback;

import java.util.List;

/**
 * 导弹发射处理类
 */
public class MissileCenterController {

    /**
     * Package-private so the reply callbacks can report failures and reach the activity.
     */
    OutdoorGamePresenter netProvider;
    /**
     * Log tag read by the reply callbacks.
     */
    String logTag = "Outdoor";

    public  MissileCenterController(OutdoorGamePresenter netProvider){
        this.netProvider = netProvider;
    }

    /**
     * 发射导弹
     * @param userGid 用户标识
     * @param mCenterGid 发射基地标识
     * @param targetGid 目标标识
     * @param missileId 发射导弹的id
     */
    public void launchMissile(long userGid,long mCenterGid,long targetGid,String missileId ){
        JSONObject obj = new JSONObject();
        obj.put("type",5010);
        obj.put("cType", 5);
        obj.put("userGid",userGid);
        obj.put("mCenterGid",mCenterGid);
        obj.put("targetGid",targetGid);
        obj.put("missileId",missileId);
        // A null callback is passed, so this controller handles no reply to a launch.
        netProvider.getUserManager().sendQueuedMessage(5044, null, obj.toJSONString());
    }

    /**
     * 生产导弹
     * @param userGid 用户标识
     * @param mCenterGid 发射基地标识
     * @param level 导弹级别
     * @param callback 回调函数
     */
    public  void produceMissiles(long userGid,long mCenterGid,int level,ResultCallback<ProductionMissileModel> callback){
        JSONObject obj = new JSONObject();
        obj.put("type",5010);
        obj.put("cType", 4);
        obj.put("userGid",userGid);
        obj.put("mCenterGid",mCenterGid);
        obj.put("level",level);
        // cType 4 goes under protocol 5014, and ProductionMissileCallback defers the result
        // through postToMain.
        netProvider.getUserManager().sendQueuedMessage(5014, new ProductionMissileCallback(this,callback), obj.toJSONString());
    }

    /**
     *获取导弹列表
     * @param mCenterGid 导弹基地标识
     * @param callback  回调接口
     */
    public void requestMissileList(long mCenterGid,ResultCallback<List<MissilesModel>> callback){
        // Sends no userGid; the center id travels under the key targetGridId instead of
        // mCenterGid.
        JSONObject obj = new JSONObject();
        obj.put("type",5010);
        obj.put("cType", 7);
        obj.put("targetGridId",mCenterGid);
        // cType 7 goes under protocol 5017, and MissileListCallback returns only the missile list.
        netProvider.getUserManager().sendQueuedMessage(5017, new MissileListCallback(this,callback), obj.toJSONString());

    }

    /**
     * 导弹建筑事件请求
     * @param userGid 用户标识
     * @param mCenterGid 导弹基地标识
     * @param callback 事件回调接口
     */
    public void requestMissileCenterEvent(long userGid,long mCenterGid,ResultCallback<MissleCenterEventModel> callback){
        JSONObject obj = new JSONObject();
        obj.put("type",5010);
        obj.put("cType", 2);
        obj.put("userGid",userGid);
        obj.put("mCenterGid",mCenterGid);
        // cType 2 goes under protocol 5012 and is handled by MissileCenterEventCallback, which
        // uses the missile_center3 text.
        netProvider.getUserManager().sendQueuedMessage(5012, new MissileCenterEventCallback(this,callback), obj.toJSONString());
    }

    /**
     *  机器人事件请求
     * @param userGid 用户标识
     * @param robotId 机器人标识
     * @param placeGid 场所标识
     * @param callback  事件回调接口
     */
    public void requestRobotMissileEvent(long userGid,String robotId,long placeGid,ResultCallback<MissleCenterEventModel> callback){
        JSONObject obj = new JSONObject();
        obj.put("type", 5010);
        obj.put("cType",1);
        obj.put("userGid",userGid);
        obj.put("robotId",robotId);
        obj.put("placeGid",placeGid);
        // cType 1 with a robot id goes under protocol 5011 and is handled by
        // MissileCenterRobotEventCallback, which uses the missile_center1 text.
        netProvider.getUserManager().sendQueuedMessage(5011, new MissileCenterRobotEventCallback(this,callback), obj.toJSONString());
    }
}
