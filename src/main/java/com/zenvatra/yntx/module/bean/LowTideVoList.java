/*
 * Holds one tide entry for a site: its date, time, point level and sequence as text, and tideData
 * as an int.
 */
package com.zenvatra.yntx.module.bean;

public class LowTideVoList {

    private String siteIdentify;
    private String tideDate;
    private String tidePointLevel;
    private String tideTime;
    private String tideSeq;
    /**
     * tideData is the only numeric field, and it reads 0 when unset. Because tideSeq is text, "10"
     * sorts before "2" in a string comparison.
     */
    private int tideData;

    public String getSiteIdentify() {
        return siteIdentify;
    }

    public void setSiteIdentify(String siteIdentify) {
        this.siteIdentify = siteIdentify;
    }

    public String getTideDate() {
        return tideDate;
    }

    public void setTideDate(String tideDate) {
        this.tideDate = tideDate;
    }

    public String getTidePointLevel() {
        return tidePointLevel;
    }

    public void setTidePointLevel(String tidePointLevel) {
        this.tidePointLevel = tidePointLevel;
    }

    public String getTideTime() {
        return tideTime;
    }

    public void setTideTime(String tideTime) {
        this.tideTime = tideTime;
    }

    public String getTideSeq() {
        return tideSeq;
    }

    public void setTideSeq(String tideSeq) {
        this.tideSeq = tideSeq;
    }

    public int getTideData() {
        return tideData;
    }

    public void setTideData(int tideData) {
        this.tideData = tideData;
    }
}
