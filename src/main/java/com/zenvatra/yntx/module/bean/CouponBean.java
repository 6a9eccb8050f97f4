/*
 * Pairs a coupon id with its CouponVo details; both can be set.
 */
package com.zenvatra.yntx.module.bean;

public class CouponBean {
    private String couponId;
    private CouponVo couponVo;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public CouponVo getCouponVo() {
        return couponVo;
    }

    public void setCouponVo(CouponVo couponVo) {
        this.couponVo = couponVo;
    }
}
