package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.GoodsListBean;

import java.util.List;

public interface GoodsListContract {
    /**
     * Two overloads. The short one takes only pageNo. The long one adds the category, distance,
     * sort, area and asset type filters, all as strings, so number checks happen outside this
     * contract.
     */
    interface Presenter {
        /**
         * 商品搜索列表展示
         *
         * @param localCoordinates 当前经纬度
         * @param specDate     出海日期
         * @param contractTypes    8 拼船 7 包船
         * @param pageNo     页码，10个为一页
         */
        void getGoodsFind(String localCoordinates, String specDate, String contractTypes, int pageNo);

        /**
         * 增加筛选条件 最大最小价格 品牌 排序为dese/asc
         *
         * @param localCoordinates 当前经纬度
         * @param specDate     出海日期
         * @param contractTypes    8 拼船 7 包船
         * @param pageNo     页码，10个为一页
         * @param categoryId    设备类型
         * @param scope    距离
         * @param sort    排序方式：scope 距离、price 价格
         * @param specCity       地区
         * @param assetType      资产类型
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
