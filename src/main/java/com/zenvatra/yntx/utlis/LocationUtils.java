/*
 * Serializable holder for a navigation target. NavigationUtils reads the latitude and longitude as
 * bd09ll coordinates and mCity as the destination name. The doubles default to 0 and mCity to
 * null.
 */
package com.zenvatra.yntx.utlis;

import java.io.Serializable;

/**
 * 导航目的地：百度坐标（bd09ll）与地名，经 Intent 传递
 */
public class LocationUtils implements Serializable {
    private double mLatitude;
    private double mLongitude;
    private String mCity;

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }
}
