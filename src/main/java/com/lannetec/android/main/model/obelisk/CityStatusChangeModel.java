/*
 * Pairs a list of CityStatusModel entries with a list of HotStatusModel entries. Both lists are
 * stored and returned by reference and stay null until set.
 */
package com.lannetec.android.main.model.obelisk;

import java.util.List;

public class CityStatusChangeModel {

    private List<CityStatusModel> cityList;

    private List<HotStatusModel> hotList;

    public List<CityStatusModel> getCityList() {
        return cityList;
    }

    public List<HotStatusModel> getHotList() {
        return hotList;
    }

    public void setCityList(List<CityStatusModel> cityList) {
        this.cityList = cityList;
    }

    public void setHotList(List<HotStatusModel> hotList) {
        this.hotList = hotList;
    }
}
