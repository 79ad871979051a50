/*
 * Describes one treasure: a mac string used as its unique id, an unlock timestamp, quality, name,
 * the WiFi hotspot name where it sits, a description and an icon string. All getters come first
 * and all setters after. Each one reads or writes one field with no checks, so unset strings are
 * null and unset numbers are 0.
 */
package com.lannetec.android.main.model;

public class RefreshTreasureModel {

    /**
     * 宝藏唯一id
     */
    private String mac;

    /**
     * 解锁时间戳
     */
    private long unlockTime;

    /**
     * 宝藏品质
     */
    private int quality;

    /**
     * 宝藏名字
     */
    private String name;

    /**
     * 宝藏所存在的WiFi热点名称
     */
    private String wifiName;

    /**
     * 宝藏描述文字
     */
    private String description;

    /**
     * 宝藏图标
     */
    private String icons;


    public String getDescription() {
        return description;
    }

    public String getIcons() {
        return icons;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Returns the timestamp exactly as set; no comparison with the current time is made here.
     */
    public long getUnlockTime() {
        return unlockTime;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
