/*
 * Declares the order screen's presenter requests, which fetch details, delete and query status,
 * each keyed by the same order number. Views receive details as an OrdeBean, deletion results as a
 * String and a status check as a boolean.
 */
package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.OrdeBean;

public interface OrderContract {

    interface Presenter {

        /**
         * 获取订单详情
         *
         * @param orderId 订单号
         */
        void getOrdeDetail(String orderId);

        /**
         * 删除订单
         *
         * @param orderId 订单号
         */
        void getDeleteOrder(String orderId);

        void queryOrderStatus(String orderId);
    }

    public interface View extends BaseView {

        /**
         * 获取订单详情
         *
         * @param ordeBean
         */
        void onOrdeDetail(OrdeBean ordeBean);

        /**
         * 删除订单结果
         *
         * @param result
         */
        void onDeleteOrder(String result);

        void onWhetherStatus(boolean whetherStatus);
    }
}
