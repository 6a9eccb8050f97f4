/*
 * Holds one shop's identity, contact, location, capacity and image data as fields with plain
 * getters and setters. Nothing is parsed, checked or derived, and unset fields stay null.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class ShopBean {

	/**
	 * Every scalar here is a String, including shopId, deposit, loadNum and imageCount, so numeric
	 * use needs parsing by the caller, and parsing fails on null or non-digit text.
	 */
	private String shopId;
	private String shopName;
	private String shopContact;
	private String shopContactPhone;
	/**
	 * idcardNo and shopContactPhone are kept exactly as given, with no format check.
	 */
	private String idcardNo;
	private String shopStatus;
	/**
	 * provinceName, cityName, districtName and shopAddress are stored apart, and no method joins
	 * them into one address.
	 */
	private String provinceName;
	private String cityName;
	private String districtName;
	private String shopAddress;
	private String deposit;
	private String loadNum;
	/**
	 * drawingRoom and toilet are text values whose allowed contents are not enforced here.
	 */
	private String drawingRoom;//会客室
	private String toilet;//卫生间
	private String assetsType;
	/**
	 * setImageInfo stores the given list itself, so later changes to that list are seen through
	 * getImageInfo.
	 */
	private List<Images> imageInfo;
	private String cfle;
	/**
	 * imageCount is not computed from imageInfo, so the two agree only if the caller keeps them in
	 * step.
	 */
	private String imageCount;
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopContact() {
		return shopContact;
	}
	public void setShopContact(String shopContact) {
		this.shopContact = shopContact;
	}
	public String getShopContactPhone() {
		return shopContactPhone;
	}
	public void setShopContactPhone(String shopContactPhone) {
		this.shopContactPhone = shopContactPhone;
	}
	public String getIdcardNo() {
		return idcardNo;
	}
	public void setIdcardNo(String idcardNo) {
		this.idcardNo = idcardNo;
	}
	public String getShopStatus() {
		return shopStatus;
	}
	public void setShopStatus(String shopStatus) {
		this.shopStatus = shopStatus;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public String getLoadNum() {
		return loadNum;
	}
	public void setLoadNum(String loadNum) {
		this.loadNum = loadNum;
	}
	public String getDrawingRoom() {
		return drawingRoom;
	}
	public void setDrawingRoom(String drawingRoom) {
		this.drawingRoom = drawingRoom;
	}
	public String getToilet() {
		return toilet;
	}
	public void setToilet(String toilet) {
		this.toilet = toilet;
	}
	public String getAssetsType() {
		return assetsType;
	}
	public void setAssetsType(String assetsType) {
		this.assetsType = assetsType;
	}
	public List<Images> getImageInfo() {
		return imageInfo;
	}
	public void setImageInfo(List<Images> imageInfo) {
		this.imageInfo = imageInfo;
	}
	public String getCfle() {
		return cfle;
	}
	public void setCfle(String cfle) {
		this.cfle = cfle;
	}
	public String getImageCount() {
		return imageCount;
	}
	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}
	
}
