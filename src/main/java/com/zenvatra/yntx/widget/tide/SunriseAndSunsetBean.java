/*
 * Carries four time strings and four matching chart x positions for sunrise, sunset, moonrise and
 * moonset, with a plain getter and setter for each; each x pairs with the time of the same event.
 */
package com.zenvatra.yntx.widget.tide;

/**
 * 日出日落、月出月落的时间和在图表上的x位置;x为-100(不大于-10)时不画
 */
public class SunriseAndSunsetBean {
    /**
     * Times are stored exactly as given, with no parsing or format check.
     */
    private String sunRiseTime;
    private String sunSetTime;
    private String moonRiseTime;
    private String moonSetTime;
    /**
     * Every x starts at -100, so an event whose position is never set stays at the no-draw value
     * even if its time string is filled in.
     */
    private int sunRiseTimex = -100;
    private int sunSetTimex = -100;
    private int moonRiseTimex = -100;
    private int moonSetTimex = -100;

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public void setSunRiseTime(String sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    public String getMoonRiseTime() {
        return moonRiseTime;
    }

    public void setMoonRiseTime(String moonRiseTime) {
        this.moonRiseTime = moonRiseTime;
    }

    public String getMoonSetTime() {
        return moonSetTime;
    }

    public void setMoonSetTime(String moonSetTime) {
        this.moonSetTime = moonSetTime;
    }

    public int getSunRiseTimex() {
        return sunRiseTimex;
    }

    public void setSunRiseTimex(int sunRiseTimex) {
        this.sunRiseTimex = sunRiseTimex;
    }

    public int getSunSetTimex() {
        return sunSetTimex;
    }

    public void setSunSetTimex(int sunSetTimex) {
        this.sunSetTimex = sunSetTimex;
    }

    public int getMoonRiseTimex() {
        return moonRiseTimex;
    }

    public void setMoonRiseTimex(int moonRiseTimex) {
        this.moonRiseTimex = moonRiseTimex;
    }

    public int getMoonSetTimex() {
        return moonSetTimex;
    }

    public void setMoonSetTimex(int moonSetTimex) {
        this.moonSetTimex = moonSetTimex;
    }
}
