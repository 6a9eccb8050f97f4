package com.zenvatra.yntx.module.bean;

/**
 * 订单使用的优惠券,字段同CouponVo
 */
public class HwxOrderCouponVo extends CouponVo {
}
