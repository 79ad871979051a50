/*
 * Plain data holder for one row of the wifiinfo table, filled and read by WifiTabDao. id is the
 * primary key, and a null boxed field means the column holds no value.
 */
package com.lannetec.android.game.database.memdb;

/**
 * Entity mapped to table "wifiinfo".
 */
public class WifiTab {

    /**
     * 0 marks an entity not yet inserted; WifiTabDao binds the id only when it is above 0.
     */
    private long id;
    private String Name;
    private String Mac;
    private Double X;
    private Double Y;
    private Integer GameId;

    public WifiTab() {
    }

    public WifiTab(long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that WifiTabDao.readEntity reads from the cursor.
     */
    public WifiTab(long id, String Name, String Mac, Double X, Double Y, Integer GameId) {
        this.id = id;
        this.Name = Name;
        this.Mac = Mac;
        this.X = X;
        this.Y = Y;
        this.GameId = GameId;
    }

    public Integer getGameId() {
        return GameId;
    }

    public long getId() {
        return id;
    }

    public String getMac() {
        return Mac;
    }

    public String getName() {
        return Name;
    }

    public Double getX() {
        return X;
    }

    public Double getY() {
        return Y;
    }

    public void setGameId(Integer GameId) {
        this.GameId = GameId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMac(String Mac) {
        this.Mac = Mac;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setX(Double X) {
        this.X = X;
    }

    public void setY(Double Y) {
        this.Y = Y;
    }

}
