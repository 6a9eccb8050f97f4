/*
 * Holds one coupon as it is received, keeping every value as text except surplusDay, which is an
 * int. No setter parses or checks its input, so a malformed amount or date passes through
 * unchanged and only fails where a caller converts it. Compared with BestCoupons, it adds
 * illustrate and keeps couponId as a String. BestCoupons accepts that String through its parsing
 * overload, but its other int setters need the numeric strings here converted first.
 */
package com.zenvatra.yntx.module.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponVo implements Serializable {
    /**
     * couponId is kept as text, so an id like "0012" keeps its leading zeros here, while
     * BestCoupons.setCouponId(String) would store 12.
     */
    private String couponId;
    private String couponName;
    private String couponType;//    优惠券类型 DECREASE-立减 INCREASE-加价
    private String usePlatform;// 使用平台：BOTH-两者 APP-EZZ APP WEB-EZZ WEB
    /**
     * quota through withAmount carry numbers as text and default to null. A caller passing one of
     * them to Integer.parseInt gets NumberFormatException on null, on "" or on a decimal such as
     * "9.9".
     */
    private String quota;
    private String useLimit;
    private String useAmount;
    private String useCondition;
    private String withAmount;
    private String useRange;// 商品范围 ALL-全部 MSGROUP-多商品 ITEM-单商品
    private String useType;//    使用类型 ONLINE-线上 OFFLINE-线下
    private String validStartTime;
    private String validEndTime;
    /**
     * validDays is a separate text value from validStartTime and validEndTime. Nothing here
     * derives one from the others or checks that they agree.
     */
    private String validDays;
    private String status;//状态描述 :'优惠券状态UNUSED-未消费  USED -已消费CANCEL-已撤销'
    /**
     * takeCount and usedCount are independent strings, and nothing here keeps usedCount from
     * exceeding takeCount.
     */
    private String takeCount;
    private String usedCount;//已使用数量
    private String invalid;//是否失效
    /**
     * Starts at -1 rather than Java's int default of 0, so an instance whose surplusDay was never
     * set reads -1. A real value of 0 therefore stays distinct from an unset one.
     */
    private int surplusDay = -1;//剩余天数
    /**
     * Only this class has illustrate, so copying into BestCoupons drops it.
     */
    private String illustrate;//使用说明

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getUsePlatform() {
        return usePlatform;
    }

    public void setUsePlatform(String usePlatform) {
        this.usePlatform = usePlatform;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public String getWithAmount() {
        return withAmount;
    }

    public void setWithAmount(String withAmount) {
        this.withAmount = withAmount;
    }

    public String getUseRange() {
        return useRange;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTakeCount() {
        return takeCount;
    }

    public void setTakeCount(String takeCount) {
        this.takeCount = takeCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public void setSurplusDay(int surplusDay) {
        this.surplusDay = surplusDay;
    }

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }
}
