/*
 * Holds the item name, place and the visit and end times for one supplier order.
 */
package com.zenvatra.yntx.module.bean;

public class SupplierOrderContentItem {
    private String goodsName;
    private String cityName;
    /**
     * Spelled distractName; reflection matches the name as written.
     */
    private String distractName;
    /**
     * visitTime and endTime are text, so their format is whatever was received.
     */
    private String visitTime;
    private String endTime;

    public String getGoodsName() {
        return goodsName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistractName() {
        return distractName;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
