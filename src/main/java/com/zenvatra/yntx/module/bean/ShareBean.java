/*
 * Holds a full and a small image URL, read-only.
 */
package com.zenvatra.yntx.module.bean;

public class ShareBean {
    private String imageUrl;
    private String imageSmallUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageSmallUrl() {
        return imageSmallUrl;
    }
}
