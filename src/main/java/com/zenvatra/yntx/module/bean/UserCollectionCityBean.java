/*
 * Read-only holder for one collected city: collection id, city, cityPy, province, current air
 * temperature and day weather code. It has no setters or constructor, so nothing in this class
 * assigns the fields.
 */
package com.zenvatra.yntx.module.bean;

public class UserCollectionCityBean {
    private String colletionId;
    private String city;
    private String cityPy;
    private String province;
    private String nowAirTemperature;
    private String dayWeatherCode;

    public String getColletionId() {
        return colletionId;
    }

    public String getCity() {
        return city;
    }

    public String getCityPy() {
        return cityPy;
    }

    public String getProvince() {
        return province;
    }

    public String getNowAirTemperature() {
        return nowAirTemperature;
    }

    public String getDayWeatherCode() {
        return dayWeatherCode;
    }
}
