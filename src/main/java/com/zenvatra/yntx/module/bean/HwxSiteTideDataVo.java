/*
 * Holds a day of tide data for one site: the tide points, low-tide entries, sun and moon times,
 * and a sea level.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class HwxSiteTideDataVo {
    private List<TideDataList> tideDataList;
    private List<LowTideVoList> lowTideVoList;
    /**
     * Rise and set times are strings, so their format is whatever was received.
     */
    private String sunRiseTime;
    private String sunSetTime;
    private String moonRiseTime;
    private String moonSetTime;
    /**
     * Primitive, so an absent value reads as 0.
     */
    private int seaLevel;

    public List<TideDataList> getTideDataList() {
        return tideDataList;
    }

    public List<LowTideVoList> getLowTideVoList() {
        return lowTideVoList;
    }

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public String getMoonRiseTime() {
        return moonRiseTime;
    }

    public String getMoonSetTime() {
        return moonSetTime;
    }

    public int getSeaLevel() {
        return seaLevel;
    }
}
