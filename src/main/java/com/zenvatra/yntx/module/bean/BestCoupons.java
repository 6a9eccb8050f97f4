/*
 * Holds one coupon with its amounts, counts and day spans as int values and its type, status,
 * scope, platform and validity dates as text. Values enter through plain setters, and couponId and
 * useAmount can also be set from a String. Those two String overloads parse decimal text, so
 * string data for those fields is converted inside the class, but every other int field must be
 * converted by the caller. No field is transient, so every one of them is written when an instance
 * is serialized.
 */
package com.zenvatra.yntx.module.bean;

import java.io.Serializable;

/**
 * Same coupon fields as CouponVo, but the numeric ones are int here. An int field that was never
 * set reads 0, so 0 cannot be told apart from an absent value.
 */
public class BestCoupons implements Serializable {

    private int couponId;
    private String couponName;
    private String couponType;
    /**
     * invalid, status and the other text fields start as null, not as an empty string, until a
     * setter runs.
     */
    private String invalid;
    private int quota;
    private String status;
    /**
     * surplusDay starts at 0 here, but CouponVo starts its own at -1. Copying between the two
     * classes therefore changes what an unset value reads as.
     */
    private int surplusDay;
    private int takeCount;
    private int useAmount;
    private String useCondition;
    private int useLimit;
    private String usePlatform;
    private String useRange;
    private String useType;
    private int usedCount;
    private int validDays;
    private String validEndTime;
    private String validStartTime;
    private int withAmount;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    /**
     * Parses the text with Integer.parseInt, so "15" stores 15. The inputs "15.0", " 15", "" and
     * null all throw NumberFormatException and leave couponId at its prior value. Values beyond
     * the int range, such as "3000000000", also throw.
     */
    public void setCouponId(String couponId) {
        this.couponId = Integer.parseInt(couponId);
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

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public void setSurplusDay(int surplusDay) {
        this.surplusDay = surplusDay;
    }

    public int getTakeCount() {
        return takeCount;
    }

    public void setTakeCount(int takeCount) {
        this.takeCount = takeCount;
    }

    public int getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(int useAmount) {
        this.useAmount = useAmount;
    }

    /**
     * Parses the same way as the String setCouponId: "200" stores 200, while "200.5" or null throw
     * NumberFormatException and the field keeps its prior value. quota, withAmount and the other
     * int fields have no String form, so string data must be parsed before calling them.
     */
    public void setUseAmount(String useAmount) {
        this.useAmount = Integer.parseInt(useAmount);
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public int getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(int useLimit) {
        this.useLimit = useLimit;
    }

    public String getUsePlatform() {
        return usePlatform;
    }

    public void setUsePlatform(String usePlatform) {
        this.usePlatform = usePlatform;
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

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public int getWithAmount() {
        return withAmount;
    }

    public void setWithAmount(int withAmount) {
        this.withAmount = withAmount;
    }
}
