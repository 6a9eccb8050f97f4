/*
 * Callback from the coupon dialog and its adapter: a chosen coupon (or the "-1" placeholder), or a
 * close without a choice.
 */
package com.zenvatra.yntx.module.ui.coupon;

import com.zenvatra.yntx.module.bean.CouponBean;

public interface onResultData {
    void onReturnValue(CouponBean couponBean);

    void onReturnClick();
}
