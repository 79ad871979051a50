/*
 * Carries a survey of one city: its name, a list of connected towers and their count, several
 * energy totals, a connection mark, figures for the top occupier, invasion details and a list of
 * child grid ids. Every member is a plain field with a getter and setter. None of them checks its
 * input or ties one value to another.
 */
package com.lannetec.android.main.model.cityobelisk;

import java.util.List;

public class CityObeliskSurveyModel {
    // 城市名称
    private String city;
    // 能量塔数量
    private int connectSize;
    // 能量塔列表
    private List<ConnectCityFjtNetModel> connectlist;
    // 能量塔积累的能量
    private int energyTax;
    // 热门区域名称
    private String hotAreaName;
    // 连通标记1表示连通0表示未连通
    private int mark;
    // 占有该城的最大领地最大格子的百分比
    private String maxOn;
    // 占领该城市最多地格子的用户名称及百分比
    private String maxPlayer;
    // 入侵城市
    private String parCity;
    // 入侵保留城市格子ID
    private long parGid;
    // 入侵后城市的能量
    private int parTotalEnergy;
    // 中立城下级城市集合
    private List<Long> sonCityGidList;
    // 核心电塔的总能量
    private int totalEnergy;
    // 核心电塔积累的总能量
    private int totalEnergyTax;

    public String getCity() {
        return city;
    }

    public int getConnectSize() {
        return connectSize;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes show up in this model;
     * connectSize is a separate field and is not updated from the list's size.
     */
    public List<ConnectCityFjtNetModel> getConnectlist() {
        return connectlist;
    }

    public int getEnergyTax() {
        return energyTax;
    }

    public String getHotAreaName() {
        return hotAreaName;
    }

    /**
     * Holds whatever int was set; the field comment gives 1 as connected and 0 as not connected,
     * but the setter accepts any value.
     */
    public int getMark() {
        return mark;
    }

    /**
     * maxOn and maxPlayer are kept as strings, so any percentage inside them stays text and is not
     * parsed here.
     */
    public String getMaxOn() {
        return maxOn;
    }

    public String getMaxPlayer() {
        return maxPlayer;
    }

    public String getParCity() {
        return parCity;
    }

    /**
     * parGid is a long grid id and stays 0 until set.
     */
    public long getParGid() {
        return parGid;
    }

    public int getParTotalEnergy() {
        return parTotalEnergy;
    }

    /**
     * Returns the stored list itself, which is null until setSonCityGidList is called.
     */
    public List<Long> getSonCityGidList() {
        return sonCityGidList;
    }

    public int getTotalEnergy() {
        return totalEnergy;
    }

    public int getTotalEnergyTax() {
        return totalEnergyTax;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConnectSize(int connectSize) {
        this.connectSize = connectSize;
    }

    public void setConnectlist(List<ConnectCityFjtNetModel> connectlist) {
        this.connectlist = connectlist;
    }

    public void setEnergyTax(int energyTax) {
        this.energyTax = energyTax;
    }

    public void setHotAreaName(String hotAreaName) {
        this.hotAreaName = hotAreaName;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMaxOn(String maxOn) {
        this.maxOn = maxOn;
    }

    public void setMaxPlayer(String maxPlayer) {
        this.maxPlayer = maxPlayer;
    }

    public void setParCity(String parCity) {
        this.parCity = parCity;
    }

    public void setParGid(long parGid) {
        this.parGid = parGid;
    }

    public void setParTotalEnergy(int parTotalEnergy) {
        this.parTotalEnergy = parTotalEnergy;
    }

    public void setSonCityGidList(List<Long> sonCityGidList) {
        this.sonCityGidList = sonCityGidList;
    }

    public void setTotalEnergy(int totalEnergy) {
        this.totalEnergy = totalEnergy;
    }

    public void setTotalEnergyTax(int totalEnergyTax) {
        this.totalEnergyTax = totalEnergyTax;
    }
}
