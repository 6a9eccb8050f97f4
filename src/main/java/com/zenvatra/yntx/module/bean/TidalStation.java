/*
 * Holds one tide site, with its place, coordinates and collection state, as a LitePal record.
 */
package com.zenvatra.yntx.module.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 潮汐站点,存在本地数据库
 */
public class TidalStation extends LitePalSupport {
    /**
     * Only isCollection and collectionId have setters; the other fields are filled by reflection
     * or by LitePal when it loads a record.
     */
    private String siteIdentify;
    private String tideSiteName;
    private String city;
    private String province;
    private double latitude;
    private double longitude;
    /**
     * Defaults to "N" so a station that never had a value still gives text, not null.
     */
    private String isCollection = "N";
    private String collectionId;

    public String getSiteIdentify() {
        return siteIdentify;
    }

    public String getTideSiteName() {
        return tideSiteName;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getIsCollection() {
        return isCollection;
    }

    /**
     * Changes only this object; a LitePal save is needed for the change to reach the database.
     */
    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
