package com.zenvatra.yntx.module.bean;

/**
 * 店铺列表的一项,字段同ShopBean
 */
public class ShopListBean extends ShopBean {
}
