/*
 * Updates the stored collection flag on tidal station rows. addCollection marks every row with a
 * given siteIdentify as collected under a collection id; cancelCollection clears the flag and id
 * on rows holding that id.
 */
package com.zenvatra.yntx.module.db;

import com.zenvatra.yntx.module.bean.TidalStation;

/**
 * 数据表
 */
public class TidalStationDB {

    /**
     * 添加收藏标记
     *
     * @param siteIdentify
     * @param collectionId
     */
    public static void addCollection(String siteIdentify, String collectionId) {
        TidalStation station = new TidalStation();
        station.setIsCollection("Y");
        station.setCollectionId(collectionId);
        station.updateAll("siteIdentify = ?", siteIdentify);
    }
    /**
     * 取消收藏收藏
     *
     * @param collectionId
     */
    public static void cancelCollection(String collectionId) {
        TidalStation station = new TidalStation();
        station.setIsCollection("N");
        // Once the id is cleared, a later cancel with the same id matches no rows.
        station.setCollectionId("");
        station.updateAll("collectionId = ?", collectionId);
    }

}
