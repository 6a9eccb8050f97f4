package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.UserCollectionCityBean;

import java.util.List;

/**
 * City collection contract. Cities are added by code and listed by city name. Each request has a
 * matching View callback.
 */
public interface WeatherCityContract {

    interface Presenter {

        /**
         * 获取热门城市列表参数
         */
        void getHotCitys();

        /**
         * 获取自己收藏城市列表
         *
         * @param cityName
         */
        void getUserCityCollection(String cityName);

        /**
         * 添加用户收藏城市
         *
         * @param cityCode
         */
        void addUserConllectionCity(String cityCode);

    }

    public interface View extends BaseView {


        /**
         * 城市数据回调
         *
         * @param datalist
         */
        void onHotCitys(List<HotCitys> datalist);

        /**
         * Cities collected by the user, listed for the requested city name.
         */
        void onUserCityCollection(List<UserCollectionCityBean> result);

        /**
         * Raw result of adding a collected city.
         */
        void onUserConllectionCity(String result);
    }

}
