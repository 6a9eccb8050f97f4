package com.zenvatra.yntx.module.bean;

public class ShopListBean {
    private String shopId;
    private String shopName;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
