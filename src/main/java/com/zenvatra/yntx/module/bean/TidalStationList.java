/*
 * Holds a version id with the full list of tide stations.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class TidalStationList {
    private String versionId;
    /**
     * Its items are TidalStation objects, so they can be saved through LitePal.
     */
    private List<TidalStation> basicSiteTideList;

    public String getVersionId() {
        return versionId;
    }

    public List<TidalStation> getBasicSiteTideList() {
        return basicSiteTideList;
    }
}
