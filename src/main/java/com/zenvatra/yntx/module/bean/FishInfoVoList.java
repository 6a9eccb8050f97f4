/*
 * Holds a read-only id and name pair.
 */
package com.zenvatra.yntx.module.bean;

public class FishInfoVoList {
    private String fishId;
    private String fishName;

    public String getFishId() {
        return fishId;
    }

    public String getFishName() {
        return fishName;
    }
}
