/*
 * Gathers the display data for one goods item: its location, fishing places, tags, images,
 * capacity and facility text, fish group details, contacts, activity and service labels, usable
 * coupons, a wharf name and an intro. It has no logic: every accessor stores or returns its field
 * directly, and every field starts null. Collections are kept by reference, so a list or map
 * passed to a setter is the same object the getter later returns.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;
import java.util.Map;

public class ItemContent {
    /**
     * Coordinates are stored as text, so numeric use needs parsing first, for example
     * Double.parseDouble("121.5"). Parsing null throws NullPointerException, and parsing "" throws
     * NumberFormatException.
     */
    private String longitude; // 经度
    private String latitude; // 纬度
    private String goodsAddress; // 地址
    private List<FishPlaceList> fishPlaceList; // 钓点

    /**
     * The accessors for assetsTypeName appear above its declaration. Java resolves fields
     * regardless of declaration order, so this order has no effect.
     */
    public String getAssetsTypeName() {
        return assetsTypeName;
    }

    public void setAssetsTypeName(String assetsTypeName) {
        this.assetsTypeName = assetsTypeName;
    }

    private String assetsTypeName;//资产标签

    private List<HwxTags> hwxTags; // Tag标签
    private List<String> imageIds;//图片地址列表
    /**
     * loadNum, toilet and drawingRoom are free text. loadNum is not an int, so a count like "12"
     * must be parsed by the caller.
     */
    private String loadNum;//承载人数
    private String toilet;//卫生间
    private String drawingRoom;//休息室-他丫的是餐厅
    private RecommendFishGroupSimpleVo recommendFishGroupSimpleVo;//简要鱼组信息
    /**
     * Has the same key and value types as OrdeBean's fishGroupInfoVoMap. OrdeBean also holds an
     * ItemContent, so one order can carry two such maps, and nothing here keeps them in step.
     */
    private Map<String, FishGroupInfoVo> fishGroupInfoVoMap;
    /**
     * The contact name and mobile are plain strings with no format check.
     */
    private String assetsContactName;
    private String assetsContactMobile;

    /**
     * activity and serviceTags are each a single String, unlike hwxTags and imageIds, which are
     * lists.
     */
    private String activity;//活动标签列表
    private List<HwxOrderCouponVo> useCoupons;//可用优惠券列表
    private String serviceTags;//服务标签

    /**
     * wharfName and goodsDetailIntro also exist on OrdeBean, and the two copies are set
     * independently.
     */
    private String wharfName;// 码头名称
    private String goodsDetailIntro;//商品介绍


    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGoodsAddress() {
        return goodsAddress;
    }

    public void setGoodsAddress(String goodsAddress) {
        this.goodsAddress = goodsAddress;
    }

    public List<FishPlaceList> getFishPlaceList() {
        return fishPlaceList;
    }

    public void setFishPlaceList(List<FishPlaceList> fishPlaceList) {
        this.fishPlaceList = fishPlaceList;
    }

    public List<HwxTags> getHwxTags() {
        return hwxTags;
    }

    public void setHwxTags(List<HwxTags> hwxTags) {
        this.hwxTags = hwxTags;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    public String getLoadNum() {
        return loadNum;
    }

    public void setLoadNum(String loadNum) {
        this.loadNum = loadNum;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    public String getDrawingRoom() {
        return drawingRoom;
    }

    public void setDrawingRoom(String drawingRoom) {
        this.drawingRoom = drawingRoom;
    }

    public RecommendFishGroupSimpleVo getRecommendFishGroupSimpleVo() {
        return recommendFishGroupSimpleVo;
    }

    public void setRecommendFishGroupSimpleVo(RecommendFishGroupSimpleVo recommendFishGroupSimpleVo) {
        this.recommendFishGroupSimpleVo = recommendFishGroupSimpleVo;
    }

    public Map<String, FishGroupInfoVo> getFishGroupInfoVoMap() {
        return fishGroupInfoVoMap;
    }

    public void setFishGroupInfoVoMap(Map<String, FishGroupInfoVo> fishGroupInfoVoMap) {
        this.fishGroupInfoVoMap = fishGroupInfoVoMap;
    }

    public String getAssetsContactName() {
        return assetsContactName;
    }

    public void setAssetsContactName(String assetsContactName) {
        this.assetsContactName = assetsContactName;
    }

    public String getAssetsContactMobile() {
        return assetsContactMobile;
    }

    public void setAssetsContactMobile(String assetsContactMobile) {
        this.assetsContactMobile = assetsContactMobile;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public List<HwxOrderCouponVo> getUseCoupons() {
        return useCoupons;
    }

    public void setUseCoupons(List<HwxOrderCouponVo> useCoupons) {
        this.useCoupons = useCoupons;
    }

    public String getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(String serviceTags) {
        this.serviceTags = serviceTags;
    }

    public String getWharfName() {
        return wharfName;
    }

    public void setWharfName(String wharfName) {
        this.wharfName = wharfName;
    }

    public String getGoodsDetailIntro() {
        return goodsDetailIntro;
    }

    public void setGoodsDetailIntro(String goodsDetailIntro) {
        this.goodsDetailIntro = goodsDetailIntro;
    }
}
