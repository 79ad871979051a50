/*
 * Holds one row of the playergrids table, keyed by grid id, with nullable type, color and three
 * text fields that PlayerGridsTabDao stores as NULL when unset.
 */
package com.lannetec.android.main.database.localdb;

/**
 * 本地库中PlayerGridsTab表对应的实体Bean类：玩家占领的格子，以格子id为主键
 */
public class PlayerGridsTab {

    /**
     * Primary key supplied by the caller; the DAO always binds it, so no id is generated for this
     * table.
     */
    private long gridId;
    /**
     * Boxed so that a missing type or color can be stored as NULL rather than 0.
     */
    private Integer gridType;
    private Integer gridColor;
    /**
     * PlayerGridsTabDao.addGrid always leaves this and mark null.
     */
    private String buildJson;
    private String fenceJson;
    private String mark;

    public PlayerGridsTab() {
    }

    public PlayerGridsTab(long gridId, Integer gridType, Integer gridColor, String buildJson, String fenceJson,
            String mark) {
        this.gridId = gridId;
        this.gridType = gridType;
        this.gridColor = gridColor;
        this.buildJson = buildJson;
        this.fenceJson = fenceJson;
        this.mark = mark;
    }

    public String getBuildJson() {
        return buildJson;
    }

    public String getFenceJson() {
        return fenceJson;
    }

    public Integer getGridColor() {
        return gridColor;
    }

    public long getGridId() {
        return gridId;
    }

    public Integer getGridType() {
        return gridType;
    }

    public String getMark() {
        return mark;
    }

    public void setBuildJson(String buildJson) {
        this.buildJson = buildJson;
    }

    public void setFenceJson(String fenceJson) {
        this.fenceJson = fenceJson;
    }

    public void setGridColor(Integer gridColor) {
        this.gridColor = gridColor;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public void setGridType(Integer gridType) {
        this.gridType = gridType;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

}
