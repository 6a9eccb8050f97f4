/*
 * Pairs a list of time-price entries with a list of goods entries that travel together. Both start
 * null, and the setters keep the caller's list objects, so check for null before iterating.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class MerchantGoodsBean {
    private List<TimePriceVoList> timePriceVoList;
    private List<GoodsVoList> goodsVoList;

    public List<TimePriceVoList> getTimePriceVoList() {
        return timePriceVoList;
    }

    public void setTimePriceVoList(List<TimePriceVoList> timePriceVoList) {
        this.timePriceVoList = timePriceVoList;
    }

    public List<GoodsVoList> getGoodsVoList() {
        return goodsVoList;
    }

    public void setGoodsVoList(List<GoodsVoList> goodsVoList) {
        this.goodsVoList = goodsVoList;
    }
}
