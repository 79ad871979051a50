/*
 * Holds display data for one obelisk: energy counts and a level, names and an id, a location from
 * country down to area, and three related names. Every field is a plain value with one getter and
 * setter, with no checks or derived values. Ints default to zero and strings to null until filled
 * in.
 */
package com.lannetec.android.main.model.obelisk;

/**
 * 神器信息类
 *
 */
public class ObeliskModel {
    // 能量信息
    private int inOnEnergy;
    /**
     * injectedEnergy is kept separately from inOnEnergy, and nothing here keeps one within the
     * other or adds them together.
     */
    private int injectedEnergy;
    private int level;
    // 名称描述
    private String inOnName;
    /**
     * inOnId is the only id in this class. The level and energy values are not checked against any
     * range.
     */
    private String inOnId;
    private String name;
    private String description;
    // 地理名称
    private String country;
    /**
     * The location strings are independent, and nothing checks that the city lies within the
     * province or country.
     */
    private String province;
    private String city;
    private String areaName;
    // 从属名称
    private String hoName;
    private String coName;
    private String parOnName;

    public String getAreaName() {
        return areaName;
    }

    public String getCity() {
        return city;
    }

    public String getCoName() {
        return coName;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getHoName() {
        return hoName;
    }

    public int getInOnEnergy() {
        return inOnEnergy;
    }

    public String getInOnId() {
        return inOnId;
    }

    public String getInOnName() {
        return inOnName;
    }

    public int getInjectedEnergy() {
        return injectedEnergy;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParOnName() {
        return parOnName;
    }

    public String getProvince() {
        return province;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHoName(String hoName) {
        this.hoName = hoName;
    }

    public void setInOnEnergy(int inOnEnergy) {
        this.inOnEnergy = inOnEnergy;
    }

    public void setInOnId(String inOnId) {
        this.inOnId = inOnId;
    }

    public void setInOnName(String inOnName) {
        this.inOnName = inOnName;
    }

    public void setInjectedEnergy(int injectedEnergy) {
        this.injectedEnergy = injectedEnergy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParOnName(String parOnName) {
        this.parOnName = parOnName;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
