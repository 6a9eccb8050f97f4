/*
 * Describes one dated price slot for a goods item: price, stock, tide, departure and return times,
 * status flags and an optional BestCoupons object, all with plain accessors. It implements
 * Serializable, so serializing an instance whose bestCoupons is non-null also needs BestCoupons to
 * be serializable.
 */
package com.zenvatra.yntx.module.bean;

import java.io.Serializable;

public class TimePriceVoList implements Serializable {

	private String timesPriceId;
	/**
	 * price is a double, so a value such as 0.1 is held as a binary approximation, and sums of
	 * prices may show rounding.
	 */
	private double price;//价格
	/**
	 * stock starts explicitly at 0 and goodsId explicitly as an empty string, so a fresh instance
	 * reads goodsId as "" rather than null.
	 */
	private int stock=0;//库存
	private String specDate;//日期
	private String tideLevel;//潮汐
	private String goodsId="";//关联的商品ID
	/**
	 * departureTime and returnTime are text, with no check that the return follows the departure.
	 */
	private String departureTime;
	private String returnTime;
	private String loadNum;
	private String stockStatus;//库存状态
	private String onsaleFlag;//上下架状态
	private String weekStr;//星期描述
	private BestCoupons bestCoupons;

	public BestCoupons getBestCoupons() {
		return bestCoupons;
	}

	public void setBestCoupons(BestCoupons bestCoupons) {
		this.bestCoupons = bestCoupons;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getOnsaleFlag() {
		return onsaleFlag;
	}

	public void setOnsaleFlag(String onsaleFlag) {
		this.onsaleFlag = onsaleFlag;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public String getSpecDate() {
		return specDate;
	}

	public void setSpecDate(String specDate) {
		this.specDate = specDate;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}

	public String getTideLevel() {
		return tideLevel;
	}

	public void setTideLevel(String tideLevel) {
		this.tideLevel = tideLevel;
	}

	public String getTimesPriceId() {
		return timesPriceId;
	}

	public void setTimesPriceId(String timesPriceId) {
		this.timesPriceId = timesPriceId;
	}

	public String getWeekStr() {
		return weekStr;
	}

	public void setWeekStr(String weekStr) {
		this.weekStr = weekStr;
	}

	public String getLoadNum() {
		return loadNum;
	}

	public void setLoadNum(String loadNum) {
		this.loadNum = loadNum;
	}
}
