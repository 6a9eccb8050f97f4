package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.OrderListBean;

import java.util.List;

public interface OrderListContract {

    /**
     * orderStatus is a String even though its doc names Long, so convert it before calling.
     * page is an int.
     */
    interface Presenter {

        /**
         * 订单列表
         *
         * @param orderStatus orderStatus 订单状态 Long
         * @param page 页码
         */
        void getOrderList(String orderStatus,int page);

        /**
         * 订单状态
         */
        void orderViewStatus();
    }

    public interface View extends BaseView {

        /**
         * 订单列表
         *
         * @param bean
         */
        void ontOrderList(List<OrderListBean> bean);

        /**
         * 订单状态
         *
         * @param bean
         */
        void onOrderViewStatus(List<String> bean);

        /**
         * Boolean paging flag for the order list, reported separately from ontOrderList.
         */
        void onLoadingMore(boolean result);
    }
}
