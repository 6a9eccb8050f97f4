package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.TideSiteListBean;
import com.zenvatra.yntx.module.bean.WeatherBean;

import java.util.List;

/**
 * Weather screen. City names and dates are passed as strings. getGoodsCollection here takes a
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
         * @param city 城市
         * @param prov 省份
         */
        void addFifteenDayWeather(String city, String prov);

        /**
         * 查询潮汐站点列表
         *
         * @param cityName 城市
         * @param tideDate 日期
         */
        void getTideSiteList(String cityName, String tideDate);

        /**
         * 查询站点一天潮汐数据
         *
         * @param siteDate     日期
         * @param siteIdentify 站id
         */
        void getSiteTideDataList(String siteDate, String siteIdentify);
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
