/*
 * Declares one presenter request, a goods lookup by a name keyword. It also declares two view
 * callbacks, each receiving a GoodsListBean list: one for matching goods and one for recommended
 * goods.
 */
package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.GoodsListBean;

import java.util.List;

public interface SearchContract {

    interface Presenter {
        /**
         * 商品调出框
         *
         * @param keyword 商品名
         */
        void getSearchGoodsName(String keyword);
    }

    public interface View extends BaseView {

        /**
         * 商品名称
         *
         * @param datalist
         */
        void onGoodsVoList(List<GoodsListBean> datalist);

        /**
         * 查询热门
         *
         * @param datalist
         */
        void onRecommendGoodsList(List<GoodsListBean> datalist);

    }
}
