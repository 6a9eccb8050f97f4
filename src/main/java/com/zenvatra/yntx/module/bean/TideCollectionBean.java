/*
 * Adds collection and location fields to the inherited site fields.
 */
package com.zenvatra.yntx.module.bean;

/**
 * 收藏的潮汐站点,站点标识和名称同TideSiteVoList
 */
public class TideCollectionBean extends TideSiteVoList {
    /**
     * Spelled colletionId, and provincName below, as the names are written.
     */
    private String colletionId;
    private String cityName;
    private String provincName;
    /**
     * collectionCount and distance are strings, so no number parsing happens here.
     */
    private String collectionCount;
    private String distance;

    public String getColletionId() {
        return colletionId;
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
