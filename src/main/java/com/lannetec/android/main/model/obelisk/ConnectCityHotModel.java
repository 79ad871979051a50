/*
 * Holds a city name, a hot area name and an int status as plain mutable values. The strings stay
 * null and status stays zero until their setters run.
 */
package com.lannetec.android.main.model.obelisk;

public class ConnectCityHotModel {

    private String city;

    private String hotAreaName;

    private int status;

    public String getCity() {
        return city;
    }

    public String getHotAreaName() {
        return hotAreaName;
    }

    public int getStatus() {
        return status;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHotAreaName(String hotAreaName) {
        this.hotAreaName = hotAreaName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
