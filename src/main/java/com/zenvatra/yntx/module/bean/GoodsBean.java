/*
 * Holds the full detail of one item: text, images, stock and sales, location, time-based prices,
 * related lists, comments and collection state.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;
import java.util.Map;

/**
 * No setters or constructor are declared, so every field is filled by reflection or keeps its Java
 * default.
 */
public class GoodsBean {
    private String goodsName;
    private List<Images> images;
    /**
     * The price is text, so no number parsing happens here.
     */
    private String specDatePrice;
    /**
     * stock, sales and loadNum are primitives, so an absent value reads as 0, not null.
     */
    private int stock;
    private int sales;
    private int loadNum;
    private String assetsTypeName;
    private String toilet;
    private String drawingRoom;
    private String cityName;
    private String districtName;
    private String wharfName;
    private List<FishPlaceList> fishPlaceList;
    private String serviceTag;
    private String goodsDetailIntro;
    private String shopAddress;
    /**
     * latitude and longitude default to 0.0 when absent, which is a real coordinate, so callers
     * cannot tell a missing value from a real one.
     */
    private double latitude;
    private double longitude;
    /**
     * Lists and maps here are null when absent, not empty.
     */
    private List<Timeprices> timeprices;
    private List<FishInfoVoList> fishInfoVoList;
    private RecommendFishGroupSimpleVo recommendFishGroupSimpleVo;
    /**
     * Keyed by String; values share the type of recommendFishGroupSimpleVo.
     */
    private Map<String, RecommendFishGroupSimpleVo> fishGroupInfoVoMap;
    private String goodCommentRate;
    /**
     * Reuses HwxTags, the same tag type GoodsListBean uses.
     */
    private List<HwxTags> commentTagList;
    private List<CommentListVo> commentListVoList;
    private int collectionCount;
    /**
     * Null when absent; when present, it carries only a colletionId.
     */
    private UserCollectionVo userCollectionVo;
    private String msGoodsStatus;
    /**
     * Dates and times are kept as four separate strings, so a caller must join a date with its
     * time.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;

    public String getGoodsName() {
        return goodsName;
    }

    public List<Images> getImages() {
        return images;
    }

    public String getSpecDatePrice() {
        return specDatePrice;
    }

    public int getStock() {
        return stock;
    }

    public int getSales() {
        return sales;
    }

    public int getLoadNum() {
        return loadNum;
    }

    public String getAssetsTypeName() {
        return assetsTypeName;
    }

    public String getToilet() {
        return toilet;
    }

    public String getDrawingRoom() {
        return drawingRoom;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getWharfName() {
        return wharfName;
    }

    public List<FishPlaceList> getFishPlaceList() {
        return fishPlaceList;
    }

    public String getServiceTag() {
        return serviceTag;
    }

    public String getGoodsDetailIntro() {
        return goodsDetailIntro;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Timeprices> getTimeprices() {
        return timeprices;
    }

    public List<FishInfoVoList> getFishInfoVoList() {
        return fishInfoVoList;
    }

    public RecommendFishGroupSimpleVo getRecommendFishGroupSimpleVo() {
        return recommendFishGroupSimpleVo;
    }

    public Map<String, RecommendFishGroupSimpleVo> getFishGroupInfoVoMap() {
        return fishGroupInfoVoMap;
    }

    public String getGoodCommentRate() {
        return goodCommentRate;
    }

    public List<HwxTags> getCommentTagList() {
        return commentTagList;
    }

    public List<CommentListVo> getCommentListVoList() {
        return commentListVoList;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public UserCollectionVo getUserCollectionVo() {
        return userCollectionVo;
    }

    public String getMsGoodsStatus() {
        return msGoodsStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Static so it can be created without a GoodsBean instance.
     */
    public static class UserCollectionVo {
        private String colletionId;

        public String getColletionId() {
            return colletionId;
        }
    }
}
