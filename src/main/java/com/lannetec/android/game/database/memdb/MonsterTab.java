/*
 * Plain data holder for one row of the monsterinfo table, filled and read by MonsterTabDao. The
 * boxed fields stand for nullable columns, and id is the primary key.
 */
package com.lannetec.android.game.database.memdb;

/**
 * 怪物信息
 */
/**
 * Entity mapped to table "monsterinfo".
 */
public class MonsterTab {

    /**
     * Primitive, so a new entity holds 0; MonsterTabDao binds the key only when it is above 0 and
     * lets SQLite assign one otherwise.
     */
    private long id;
    private Integer OwerGmId;
    private Integer MonsterType;
    private Integer GameId;
    private String ServerId;

    public MonsterTab() {
    }

    public MonsterTab(long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that MonsterTabDao.readEntity reads from the cursor.
     */
    public MonsterTab(long id, Integer OwerGmId, Integer MonsterType, Integer GameId, String ServerId) {
        this.id = id;
        this.OwerGmId = OwerGmId;
        this.MonsterType = MonsterType;
        this.GameId = GameId;
        this.ServerId = ServerId;
    }

    public Integer getGameId() {
        return GameId;
    }

    public long getId() {
        return id;
    }

    public Integer getMonsterType() {
        return MonsterType;
    }

    public Integer getOwerGmId() {
        return OwerGmId;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setGameId(Integer GameId) {
        this.GameId = GameId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonsterType(Integer MonsterType) {
        this.MonsterType = MonsterType;
    }

    public void setOwerGmId(Integer OwerGmId) {
        this.OwerGmId = OwerGmId;
    }

    public void setServerId(String ServerId) {
        this.ServerId = ServerId;
    }

}
