package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.GoodsListBean;

import java.util.List;

public interface GoodsListContract {
    /**
     * Two overloads. The short one takes only pageNum. The long one adds pageSize and the price,
     * brand and area filters, all as strings, so number checks happen outside this contract.
     */
    interface Presenter {
        /**
         * 商品搜索列表展示
         *
         * @param categoryIds 商品分类id参数
         * @param keyword     商品名称参数
         * @param sortType    排序参 价格 asc/desc 默认不传增越
         * @param pageNum     默认10  10个为一个请求 新增不传
         */
        void getGoodsFind(String categoryIds, String keyword, String sortType, int pageNum);

        /**
         * 增加筛选条件 最大最小价格 品牌 排序为dese/asc
         *
         * @param categoryIds 商品分类id参数
         * @param keyword     商品名称参数
         * @param sortType    排序参 价格 asc/desc  默认不传
         * @param pageNum     //参数
         * @param pageSize    pageSize < 1 ? 5 : pageSize默认 10  10个为一个请求 新增不传
         * @param minPrice    最小区间
         * @param maxPrice    最大区间
         * @param brand       商品品牌参
         * @param areaId      地区 参数
         */
        void getGoodsFind(String categoryIds, String keyword, String sortType, int pageNum, String pageSize, String minPrice, String maxPrice, String brand, String areaId);

    }
    /**
     * onGoodsFind delivers a page of results. onLoadingMore reports a boolean paging flag that the
     * View uses to control its load-more state.
     */
    public interface View extends BaseView{
        /**
         * 商品列表展示数据回调
         *
         * @param datalist
         */
        void onGoodsFind(List<GoodsListBean> datalist);

        /**
         * 商品推荐
         *
         * @param datalist
         */
        void onRecommendGoods(List<GoodsListBean> datalist);

        /**
         * 加载更多
         *
         * @param data
         */
        void onLoadingMore(boolean data);

    }
}
