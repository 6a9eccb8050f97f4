/*
 * Holds a read-only id and name pair.
 */
package com.zenvatra.yntx.module.bean;

public class GoodsVoList {
    private String goodsId;
    private String goodsName;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
