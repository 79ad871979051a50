/*
 * Holds one surroundings broadcast: nearby players, AppreciationPropModel items, MonsterInfoModel
 * monsters, a long timestamp and a wpid string. Each value is reached only through its getter and
 * setter, with no checks, so any of the three lists may be null or empty.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * 周边玩家信息
 */
public class RipPlayersBroadcastModel {

    private List<RipPlayersModel> playerList;
    private List<AppreciationPropModel> itemList ;
    private List<MonsterInfoModel> monsterInfoList ;

    /**
     * Stored and returned as a plain long with no conversion, so whatever unit and epoch the
     * sender uses pass straight through.
     */
    private long currentTime ;

    private String wpid ;

    public long getCurrentTime() {
        return currentTime;
    }

    public List<AppreciationPropModel> getItemList() {
        return itemList;
    }

    public List<MonsterInfoModel> getMonsterInfoList() {
        return monsterInfoList;
    }

    public List<RipPlayersModel> getPlayerList() {
        return playerList;
    }

    public String getWpid() {
        return wpid;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setItemList(List<AppreciationPropModel> itemList) {
        this.itemList = itemList;
    }

    public void setMonsterInfoList(List<MonsterInfoModel> monsterInfoList) {
        this.monsterInfoList = monsterInfoList;
    }

    public void setPlayerList(List<RipPlayersModel> playerList) {
        this.playerList = playerList;
    }

    public void setWpid(String wpid) {
        this.wpid = wpid;
    }
}
