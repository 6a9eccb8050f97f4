/*
 * Holds one page of supplier orders and the page size.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class PagingSupplierOrder {
    /**
     * Uses the same property name as PagingOrderList, but holds SupplierOrderBean items.
     */
    private List<SupplierOrderBean> orderList;
    private int pageSize;

    public List<SupplierOrderBean> getOrderList() {
        return orderList;
    }

    public int getPageSize() {
        return pageSize;
    }
}
