/*
 * Holds one entry of an item list: ids, name, distance, images, place, load, type, fish names,
 * price, sales, tags and rate.
 */
package com.zenvatra.yntx.module.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsListBean {
    /**
     * An int here, whereas GoodsVoList keeps its goodsId as a String.
     */
    private int goodsId;
    private int goodsBrachId;
    private String goodsName;
    /**
     * Text, so any unit is part of the string.
     */
    private String distance;
    private List<Images> images;
    private String engineType;
    private String city;
    private String wharfName;
    private int loadNum;
    /**
     * Starts as "" so the getter gives non-null text, unless reflection writes null over it.
     */
    private String assetsTypeName = "";
    /**
     * Starts as an empty list for the same reason; the other lists start null.
     */
    private List<String> fishs = new ArrayList<>();
    private List<FishPlaceList> fishPlaceList;
    private String specDatePrice;
    private int sales;
    private List<HwxTags> hwxTags;
    private String rate;

    public int getGoodsId() {
        return goodsId;
    }

    public int getGoodsBrachId() {
        return goodsBrachId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDistance() {
        return distance;
    }

    public List<Images> getImages() {
        return images;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getCity() {
        return city;
    }

    public String getWharfName() {
        return wharfName;
    }

    public int getLoadNum() {
        return loadNum;
    }

    public String getAssetsTypeName() {
        return assetsTypeName;
    }

    public List<String> getFishs() {
        return fishs;
    }

    public List<FishPlaceList> getFishPlaceList() {
        return fishPlaceList;
    }

    public String getSpecDatePrice() {
        return specDatePrice;
    }

    public int getSales() {
        return sales;
    }

    public List<HwxTags> getHwxTags() {
        return hwxTags;
    }

    public String getRate() {
        return rate;
    }
}
