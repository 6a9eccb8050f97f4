/*
 * Plain holder for one low-tide point handed to the renderer. It stores the index of the
 * tide-sample interval the point falls in as x, its height as y, its time string, and whether the
 * source marked it as a key point. MyLineChartBase sets the flag only when the record's level is
 * "1".
 */
package com.zenvatra.yntx.widget.tide;

/**
 * Chart 图标实体类
 */
public class EntriesTide {

    private String tideTime; //时间字符串

    private boolean isTidePoint; //true 是  false 否

    private float x = 0.0f; // 横坐标

    private float y = 0.0f; //纵坐标

    /**
     * @param isTidePoint 是否属于该数据的关键点，true 是 ，false 否
     * @param x
     * @param y
     */
    public EntriesTide(boolean isTidePoint, float x, float y, String tideTime) {
        this.tideTime = tideTime;
        this.isTidePoint = isTidePoint;
        this.x = x;
        this.y = y;
    }

    public String getTideTime() {
        return tideTime;
    }

    public void setTideTime(String tideTime) {
        this.tideTime = tideTime;
    }

    public boolean isTidePoint() {
        return isTidePoint;
    }

    public void setTidePoint(boolean tidePoint) {
        isTidePoint = tidePoint;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
