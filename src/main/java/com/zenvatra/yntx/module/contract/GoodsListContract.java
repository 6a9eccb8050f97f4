package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.GoodsListBean;

import java.util.List;

public interface GoodsListContract {
    /**
     * Two overloads. The short one takes only pageNo. The long one adds categoryId and the price,
     * brand and area filters, all as strings, so number checks happen outside this contract.
     */
    interface Presenter {
        /**
         * 商品搜索列表展示
         *
         * @param localCoordinates 商品分类id参数
         * @param specDate     商品名称参数
         * @param contractTypes    排序参 价格 asc/desc 默认不传增越
         * @param pageNo     默认10  10个为一个请求 新增不传
         */
        void getGoodsFind(String localCoordinates, String specDate, String contractTypes, int pageNo);

        /**
         * 增加筛选条件 最大最小价格 品牌 排序为dese/asc
         *
         * @param localCoordinates 商品分类id参数
         * @param specDate     商品名称参数
         * @param contractTypes    排序参 价格 asc/desc  默认不传
         * @param pageNo     //参数
         * @param categoryId    pageSize < 1 ? 5 : pageSize默认 10  10个为一个请求 新增不传
         * @param scope    最小区间
         * @param sort    最大区间
         * @param specCity       商品品牌参
         * @param assetType      地区 参数
         */
        void getGoodsFind(String localCoordinates, String specDate, String contractTypes, int pageNo, String categoryId, String scope, String sort, String specCity, String assetType);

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
         * @param isLoadingMore
         */
        void onLoadingMore(boolean isLoadingMore);

    }
}
