/*
 * Holds one page of orders and the page size.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class PagingOrderList {
    private List<OrderListBean> orderList;
    /**
     * Primitive, so an absent value reads as 0.
     */
    private int pageSize;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public int getPageSize() {
        return pageSize;
    }
}
