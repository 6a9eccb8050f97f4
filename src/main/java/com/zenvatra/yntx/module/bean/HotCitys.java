/*
 * Holds a city's name, province and code, all text.
 */
package com.zenvatra.yntx.module.bean;

public class HotCitys {
    private String cityName;
    private String provinceName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
