/*
 * Holds one place name, read-only.
 */
package com.zenvatra.yntx.module.bean;

public class FishPlaceList {
    private String fishPlaceName;

    public String getFishPlaceName() {
        return fishPlaceName;
    }
}
