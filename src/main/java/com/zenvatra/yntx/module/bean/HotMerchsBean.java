/*
 * Holds one name, read-only.
 */
package com.zenvatra.yntx.module.bean;

public class HotMerchsBean {
    private String merchName;

    public String getMerchName() {
        return merchName;
    }
}
