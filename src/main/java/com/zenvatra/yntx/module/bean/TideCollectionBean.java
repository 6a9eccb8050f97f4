package com.zenvatra.yntx.module.bean;

public class TideCollectionBean {
    private String colletionId;
    private String siteIdentify;
    private String tideSiteName;
    private String cityName;
    private String provincName;
    private String collectionCount;
    private String distance;

    public String getColletionId() {
        return colletionId;
    }

    public String getSiteIdentify() {
        return siteIdentify;
    }

    public String getTideSiteName() {
        return tideSiteName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvincName() {
        return provincName;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public String getDistance() {
        return distance;
    }
}
