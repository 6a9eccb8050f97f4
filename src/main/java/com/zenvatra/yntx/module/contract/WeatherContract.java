package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.TideSiteListBean;
import com.zenvatra.yntx.module.bean.WeatherBean;

import java.util.List;

/**
 * Weather screen. Coordinates and dates are passed as strings. getGoodsCollection here takes a
 * tidal station id and answers through onGoodsCollection.
 */
public interface WeatherContract {

    interface Presenter {

        /**
         * 添加用户收藏海鲜商品
         *
         * @param tidalStationId 商品skuid
         */
        void getGoodsCollection(String tidalStationId);

        /**
         * 十五天天气
         *
         * @param latitude  经度
         * @param longitude 纬度
         */
        void addFifteenDayWeather(String latitude, String longitude);

        /**
         * 查询潮汐站点列表
         *
         * @param latitude  经度
         * @param longitude 纬度
         */
        void getTideSiteList(String latitude, String longitude);

        /**
         * 查询站点一天潮汐数据
         *
         * @param siteIdentity 站id
         * @param date         日期
         */
        void getSiteTideDataList(String siteIdentity, String date);
    }

    /**
     * Each request has one callback. The tide station list comes back as one TideSiteListBean, not
     * as a list.
     */
    interface View extends BaseView {

        /**
         * 第天天气数据回调
         *
         * @param weatherBeans
         */
        void onFifteenDayWeather(List<WeatherBean> weatherBeans);

        /**
         * 潮汐站点列表的回调
         *
         * @param result
         */
        void onTideSiteList(TideSiteListBean result);

        /**
         * 逐飞鱼二十四小时潮汐数据
         *
         * @param data
         */
        void onSiteTideDataList(HwxSiteTideDataVo data);

        /**
         * 商品收藏
         * @param result
         */
        void onGoodsCollection(String result);
    }
}
