/*
 * Holds one image URL; no setter exists, so it stays null unless set by reflection.
 */
package com.zenvatra.yntx.module.bean;

public class BannerBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
