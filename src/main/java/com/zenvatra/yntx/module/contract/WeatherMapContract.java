package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.TidalStation;

import java.util.List;

/**
 * Map screen for tidal stations. Collecting and cancelling take ids, and stations are loaded by
 * version.
 */
public interface WeatherMapContract {

    interface Presenter {

        /**
         * 添加用户收藏海鲜商品
         *
         * @param tidalStationId 商品skuid
         */
        void addGoodsCollection(String tidalStationId);
        /**
         * 取消用户收藏;
         *
         * @param collectionId
         */
        void cancelCollection(String collectionId);
        /**
         * Result arrives through onTideSiteListVo as a list of TidalStation.
         */
        void getTideSiteListVo(String tidalVersion);
    }

    interface View extends BaseView {

        /**
         * 潮汐站点列表的回调
         *
         * @param tidalStations
         */
        void onTideSiteListVo(List<TidalStation> tidalStations);

        /**
         * 商品收藏
         *
         * @param result
         */
        void onGoodsCollection(String result);
        /**
         * 取消商品收藏
         * @param result
         */
        void onCancelCollection(String result);


    }
}
