/*
 * Plain holder for one item change: a wpid string plus one list of RipPropModel for items taken
 * away and one for items added. Setters keep the given list references and getters return those
 * same references, so a null or empty list passes through unchanged.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * 道具变化
 */
public class RipNormalPropChangeModel {
    private String wpid ;
    private List<RipPropModel> decreaseRefreshItemList ;
    private List<RipPropModel> addRefreshItemList ;

    public List<RipPropModel> getAddRefreshItemList() {
        return addRefreshItemList;
    }

    public List<RipPropModel> getDecreaseRefreshItemList() {
        return decreaseRefreshItemList;
    }

    public String getWpid() {
        return wpid;
    }

    public void setAddRefreshItemList(List<RipPropModel> addRefreshItemList) {
        this.addRefreshItemList = addRefreshItemList;
    }

    public void setDecreaseRefreshItemList(List<RipPropModel> decreaseRefreshItemList) {
        this.decreaseRefreshItemList = decreaseRefreshItemList;
    }

    public void setWpid(String wpid) {
        this.wpid = wpid;
    }
}
