/*
 * Holds one collected item as shown in a list: ids, name, images, place, type and rating fields,
 * all read-only.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class CommodityCollectionBean {
    /**
     * Spelled colletionId; renaming it changes the property name under which reflection fills it.
     */
    private String colletionId;
    private String goodsId;
    private String goodsName;
    private List<Images> images;
    private String engineType;
    private String goodsStockStatus;
    private String cityName;
    private String districtName;
    private String loadNum;
    private String assetsTypeName;
    /**
     * Kept as text, while starLevel and sales are numbers.
     */
    private String rate;
    /**
     * Primitive, so an absent value reads as 0.0 rather than null.
     */
    private float starLevel;
    /**
     * Primitive, so an absent value reads as 0.
     */
    private int sales;

    public String getColletionId() {
        return colletionId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<Images> getImages() {
        return images;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getGoodsStockStatus() {
        return goodsStockStatus;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getLoadNum() {
        return loadNum;
    }

    public String getAssetsTypeName() {
        return assetsTypeName;
    }

    public String getRate() {
        return rate;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public int getSales() {
        return sales;
    }
}
