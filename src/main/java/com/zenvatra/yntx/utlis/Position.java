/*
 * Keeps the signed-in user, the token and a few app settings in MMKV key-value storage, behind one
 * lazily created shared instance. getInstance must run first, because it also fills the static
 * mmkv handle that getUser and getToken depend on. The other getters read MMKV.defaultMMKV()
 * directly. Each setter reopens the default store when the handle is null, and setUser also stores
 * the user's certificate as the token. The location helper and the site identifier live only in
 * memory and are not persisted.
 */
package com.zenvatra.yntx.utlis;

import android.text.TextUtils;

import com.zenvatra.yntx.module.bean.User;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Position {
    /**
     * Shared store handle. deleteUser sets it to null; after that, getUser returns null and
     * getToken returns an empty string until any setter reopens it.
     */
    private static MMKV mmkv;
    private String siteIdentify="C6001";//站点标识
    private LocationUtils locationUtils;//定位

    /**
     * Declared volatile so the double-checked creation in getInstance hands a fully built object
     * to other threads.
     */
    private static volatile Position mPosition;
    private Position(){

    }
    public static Position getInstance() {
        if(mPosition==null){
            synchronized (Position.class){
                if (mPosition==null){
                    mPosition=new Position();
                    mmkv = MMKV.defaultMMKV();
                }
            }
        }
        return mPosition;
    }
    public String getSiteIdentify() {
        return siteIdentify;
    }

    public void setSiteIdentify(String siteIdentify) {
        this.siteIdentify = siteIdentify;
    }

    public LocationUtils getLocationUtils() {
        return locationUtils;
    }

    public void setLocationUtils(LocationUtils locationUtils) {
        this.locationUtils = locationUtils;
    }

    public User getUser() {
        if (mmkv==null) {
            return null;
        }else {
            // Reads back the object that setUser wrote under the same "user" key.
            return mmkv.decodeParcelable("user", User.class);
        }
    }
    public void setUser(User user) {
        if (mmkv!=null) {
            mmkv.encode("user", user);
        }else {
            mmkv = MMKV.defaultMMKV();
            mmkv.encode("user", user);
        }
        // A non-empty certificate doubles as the token, so getToken returns it after setUser. An
        // empty or null certificate leaves any earlier token in place.
        if(!TextUtils.isEmpty(user.getCertificate())) setToken(user.getCertificate());
    }
    public void deleteUser() {
        if (mmkv!=null) {
            mmkv.removeValueForKey("user");
            deleteToken();
            // Clearing the handle makes getUser and getToken report nothing. The other keys stay
            // readable, because their getters call MMKV.defaultMMKV() themselves.
            mmkv=null;
        }else {
            // With no handle, only the user key is removed here and the token entry is left as it
            // is.
            MMKV.defaultMMKV().removeValueForKey("user");
        }
    }

    public String getToken() {
        if (mmkv!=null) {
            return mmkv.decodeString("token", "");
        }else {
            return "";
        }
    }
    public void setToken(String token) {
        if (mmkv!=null) {
            mmkv.encode("token", token);
        }else {
            mmkv = MMKV.defaultMMKV();
            mmkv.encode("token", token);
        }
    }
    public void deleteToken() {
        if (mmkv!=null) {
            mmkv.removeValueForKey("token");
        }else {
            MMKV.defaultMMKV().removeValueForKey("token");
        }
    }

    public String getTida_versionId() {
        // Reads the default store directly, so it works before getInstance opens the handle and
        // after deleteUser clears it.
        return MMKV.defaultMMKV().decodeString("TIDALSTATION_VERSIONID","");
    }
    public void setTidaVersionId(String tida_versionId) {
        if (mmkv!=null) {
            mmkv.encode("TIDALSTATION_VERSIONID", tida_versionId);
        }else {
            mmkv = MMKV.defaultMMKV();
            mmkv.encode("TIDALSTATION_VERSIONID", tida_versionId);
        }
    }
    public void deleteTida_versionId() {
        if (mmkv!=null) {
            mmkv.removeValueForKey("TIDALSTATION_VERSIONID");
        }else {
            MMKV.defaultMMKV().removeValueForKey("TIDALSTATION_VERSIONID");
        }
    }

    public List<String> getOlddatalist() {
        Set<String> stringSet = MMKV.defaultMMKV().decodeStringSet("COM.NYTX.YRW.SEARCH_OLDDATALIST");
        // A missing key gives an empty list rather than null.
        if(stringSet == null)
            return new ArrayList<>();
        else
        return new ArrayList<>(stringSet);
    }
    public void setOlddatalist(List<String> olddatalist) {
        // Going through a HashSet drops duplicates and list order, so ["a","b","a"] comes back
        // from getOlddatalist as two entries in set order.
        Set<String> hashSet = new HashSet<>(olddatalist);
        if (mmkv!=null) {
            mmkv.encode("COM.NYTX.YRW.SEARCH_OLDDATALIST", hashSet);
        }else {
            mmkv = MMKV.defaultMMKV();
            mmkv.encode("COM.NYTX.YRW.SEARCH_OLDDATALIST", hashSet);
        }
    }


    public String getCity() {
        return MMKV.defaultMMKV().decodeString("LOCATION_CITY","");
    }
    public void setCity(String city) {
        if (mmkv!=null) {
            mmkv.encode("LOCATION_CITY", city);
        }else {
            mmkv = MMKV.defaultMMKV();
            mmkv.encode("LOCATION_CITY", city);
        }
    }

    public String getProvince() {
        return MMKV.defaultMMKV().decodeString("LOCATION_Province","");
    }
    public void setProvince(String province) {
        if (mmkv!=null) {
            mmkv.encode("LOCATION_Province", province);
        }else {
            mmkv = MMKV.defaultMMKV();
            mmkv.encode("LOCATION_Province", province);
        }
    }

    public String getLocation(){
        return MMKV.defaultMMKV().decodeString("LOCATION_LongitudeLatitude","");
    }
    public void setLocation(String location){
        if (mmkv!=null) {
            mmkv.encode("LOCATION_LongitudeLatitude", location);
        }else {
            mmkv = MMKV.defaultMMKV();
            mmkv.encode("LOCATION_LongitudeLatitude", location);
        }
    }

}
