/*
 * Carries one goods listing with its ids, location, categories, tags, images, prices and time
 * windows as plain fields, each read and written through a matching getter and setter. No method
 * computes, validates or converts anything, so every value is exactly what the last setter stored.
 * Unset fields keep Java defaults: null for strings and lists, 0 for int and 0.0 for double. The
 * one exception is countDownTime, which starts at -1.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

/**
 * Lists are kept by reference: each list setter stores the caller's list and each getter returns
 * that same list, so changes made through either side show up in this object.
 */
public class SeckillGoodsListBean {

	/**
	 * goodsId, msId, merchId, shopId, assetsId and goodsBrachId are ints, so an id that was never
	 * set reads as 0 and cannot be told apart from a real 0.
	 */
	private int goodsId;
	private int msId;
	private String goodsName;
	private int merchId;
	private int shopId;
	/**
	 * isSale and isValid are Strings rather than booleans, and any flag values are decided by
	 * callers, not checked here.
	 */
	private String isSale;
	private String isValid;
	private int assetsId;
	private String assetstype;
	private String assetsTypeName;
	private int goodsBrachId;
	/**
	 * Coordinates are kept as text, so a caller doing distance math must parse them, and a null or
	 * malformed string is not caught here.
	 */
	private String longitude;
	private String latitude;
	private String goodsAddress;
	/**
	 * The three category levels and categoryThreeName are independent strings, and nothing here
	 * keeps the name in step with categoryThree.
	 */
	private String categoryOne;
	private String categoryTwo;
	private String categoryThree;
	private String categoryThreeName;
	private String serviceTag;
	/**
	 * engineType is free text with no allowed values enforced here.
	 */
	private String engineType;//钓艇发动机类型
	/**
	 * Both are ints with no unit stated in this class, and both default to 0 when never set.
	 */
	private int latestBookTime;
	private int latestCancelTime;
	/**
	 * fishPlaceId, fishPlaceName, fishPlaceIds and fishPlaceList are four separate fields, and
	 * setting one never updates the others.
	 */
	private String fishPlaceId;
	private String fishPlaceName;
	/**
	 * startTime and endTime are separate from startDate/endDate and from msStartTime/msEndTime,
	 * and no code here orders them or checks that start comes before end.
	 */
	private String startTime;
	private String endTime;
	/**
	 * hwxTags and commentTagList share the HwxTags element type but are distinct lists.
	 */
	private List<HwxTags> hwxTags;
	/**
	 * loadNum is an int here, while ShopBean and TimePriceVoList keep loadNum as a String, so
	 * copying between them needs a parse or format step.
	 */
	private int loadNum;
	private String groupId;
	private String groupName;
	private String cityName;
	/**
	 * fishIds is a single string kept alongside fishInfoVoList, and no method splits it or matches
	 * it against that list.
	 */
	private String fishIds;
	private List<FishInfoVoList> fishInfoVoList;
	private String fishPlaceIds;
	private List<FishPlaceList> fishPlaceList;
	/**
	 * sales is an int, while rate and distance are text, so sorting by rate or distance needs
	 * parsing by the caller.
	 */
	private int sales;
	private String rate;
	private List<Images> images;
	private String distance;//距离
	private String activity;
	private String onsaleFlag;
	private String stockStatus;
	/**
	 * timeprices holds Timeprices entries, and specDatePrice is a separate double that is not
	 * derived from this list.
	 */
	private List<Timeprices> timeprices;
	private String startDate;
	private String endDate;
	/**
	 * msPrice is text while specDatePrice is a double, so comparing the two requires converting
	 * one side first.
	 */
	private String msPrice;
	private String msGoodsStatus;
	private String msStartTime;
	private String msEndTime;
	/**
	 * This list sits next to the single msStartTime/msEndTime pair, and nothing here keeps them
	 * consistent.
	 */
	private List<FutrueDateTime> msFutrueDateTimeVoList;
	private double specDatePrice;
	private String wharfName;//钓场码头名称
	/**
	 * The -1 default is applied only at construction, and setCountDownTime accepts any int,
	 * including other negatives, without checks.
	 */
	private int countDownTime = -1;//倒计时, -1不显示
	private String shopAddress;//商户地址
	/**
	 * msDate is stored apart from msStartTime and msEndTime, and none of them is derived from
	 * another.
	 */
	private String msDate;//秒杀日期
	private List<HwxTags> commentTagList;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getMsId() {
		return msId;
	}

	public void setMsId(int msId) {
		this.msId = msId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getMerchId() {
		return merchId;
	}

	public void setMerchId(int merchId) {
		this.merchId = merchId;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getIsSale() {
		return isSale;
	}

	public void setIsSale(String isSale) {
		this.isSale = isSale;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public int getAssetsId() {
		return assetsId;
	}

	public void setAssetsId(int assetsId) {
		this.assetsId = assetsId;
	}

	public String getAssetstype() {
		return assetstype;
	}

	public void setAssetstype(String assetstype) {
		this.assetstype = assetstype;
	}

	public String getAssetsTypeName() {
		return assetsTypeName;
	}

	public void setAssetsTypeName(String assetsTypeName) {
		this.assetsTypeName = assetsTypeName;
	}

	public int getGoodsBrachId() {
		return goodsBrachId;
	}

	public void setGoodsBrachId(int goodsBrachId) {
		this.goodsBrachId = goodsBrachId;
	}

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

	public String getCategoryOne() {
		return categoryOne;
	}

	public void setCategoryOne(String categoryOne) {
		this.categoryOne = categoryOne;
	}

	public String getCategoryTwo() {
		return categoryTwo;
	}

	public void setCategoryTwo(String categoryTwo) {
		this.categoryTwo = categoryTwo;
	}

	public String getCategoryThree() {
		return categoryThree;
	}

	public void setCategoryThree(String categoryThree) {
		this.categoryThree = categoryThree;
	}

	public String getCategoryThreeName() {
		return categoryThreeName;
	}

	public void setCategoryThreeName(String categoryThreeName) {
		this.categoryThreeName = categoryThreeName;
	}

	public String getServiceTag() {
		return serviceTag;
	}

	public void setServiceTag(String serviceTag) {
		this.serviceTag = serviceTag;
	}

	public int getLatestBookTime() {
		return latestBookTime;
	}

	public void setLatestBookTime(int latestBookTime) {
		this.latestBookTime = latestBookTime;
	}

	public int getLatestCancelTime() {
		return latestCancelTime;
	}

	public void setLatestCancelTime(int latestCancelTime) {
		this.latestCancelTime = latestCancelTime;
	}

	public String getFishPlaceId() {
		return fishPlaceId;
	}

	public void setFishPlaceId(String fishPlaceId) {
		this.fishPlaceId = fishPlaceId;
	}

	public String getFishPlaceName() {
		return fishPlaceName;
	}

	public void setFishPlaceName(String fishPlaceName) {
		this.fishPlaceName = fishPlaceName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<HwxTags> getHwxTags() {
		return hwxTags;
	}

	public void setHwxTags(List<HwxTags> hwxTags) {
		this.hwxTags = hwxTags;
	}

	public int getLoadNum() {
		return loadNum;
	}

	public void setLoadNum(int loadNum) {
		this.loadNum = loadNum;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getFishIds() {
		return fishIds;
	}

	public void setFishIds(String fishIds) {
		this.fishIds = fishIds;
	}

	public List<FishInfoVoList> getFishInfoVoList() {
		return fishInfoVoList;
	}

	public void setFishInfoVoList(List<FishInfoVoList> fishInfoVoList) {
		this.fishInfoVoList = fishInfoVoList;
	}

	public String getFishPlaceIds() {
		return fishPlaceIds;
	}

	public void setFishPlaceIds(String fishPlaceIds) {
		this.fishPlaceIds = fishPlaceIds;
	}

	public List<FishPlaceList> getFishPlaceList() {
		return fishPlaceList;
	}

	public void setFishPlaceList(List<FishPlaceList> fishPlaceList) {
		this.fishPlaceList = fishPlaceList;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public double getSpecDatePrice() {
		return specDatePrice;
	}

	public void setSpecDatePrice(double specDatePrice) {
		this.specDatePrice = specDatePrice;
	}

	public List<Timeprices> getTimeprices() {
		return timeprices;
	}

	public void setTimeprices(List<Timeprices> timeprices) {
		this.timeprices = timeprices;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}

	public String getOnsaleFlag() {
		return onsaleFlag;
	}

	public void setOnsaleFlag(String onsaleFlag) {
		this.onsaleFlag = onsaleFlag;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMsPrice() {
		return msPrice;
	}

	public void setMsPrice(String msPrice) {
		this.msPrice = msPrice;
	}

	public String getMsGoodsStatus() {
		return msGoodsStatus;
	}

	public void setMsGoodsStatus(String msGoodsStatus) {
		this.msGoodsStatus = msGoodsStatus;
	}

	public String getMsStartTime() {
		return msStartTime;
	}

	public void setMsStartTime(String msStartTime) {
		this.msStartTime = msStartTime;
	}

	public String getMsEndTime() {
		return msEndTime;
	}

	public void setMsEndTime(String msEndTime) {
		this.msEndTime = msEndTime;
	}

	public List<FutrueDateTime> getMsFutrueDateTimeVoList() {
		return msFutrueDateTimeVoList;
	}

	public void setMsFutrueDateTimeVoList(List<FutrueDateTime> msFutrueDateTimeVoList) {
		this.msFutrueDateTimeVoList = msFutrueDateTimeVoList;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Returns -1 until a setter call replaces the initial value.
	 */
	public int getCountDownTime() {
		return countDownTime;
	}

	public void setCountDownTime(int countDownTime) {
		this.countDownTime = countDownTime;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getMsDate() {
		return msDate;
	}

	public void setMsDate(String msDate) {
		this.msDate = msDate;
	}

	public List<HwxTags> getCommentTagList() {
		return commentTagList;
	}

	public void setCommentTagList(List<HwxTags> commentTagList) {
		this.commentTagList = commentTagList;
	}

	public String getWharfName() {
		return wharfName;
	}

	public void setWharfName(String wharfName) {
		this.wharfName = wharfName;
	}

	public String getEngineType() {
		return engineType;
	}

	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}
}
