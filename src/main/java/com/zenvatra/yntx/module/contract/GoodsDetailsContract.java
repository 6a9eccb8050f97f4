package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.GoodsBean;

/**
 * Product detail screen. Each Presenter request is answered by the View callback with the matching
 * name. Coordinates and seckill times are passed as plain strings.
 */
public interface GoodsDetailsContract {

    /**
     * getGoodsDetail is for normal goods and findMsGoodsDetail for seckill goods.
     * msGoodsTimeStatus only reports whether the seckill window is open, so call it before
     * choosing which detail request to make.
     */
    interface Presenter {
        /**
         * 获取商品列表详情
         *
         * @param goodsId          商品id
         * @param localCoordinates 当前经纬度
         * @param categoryId       未使用
         */
        void getGoodsDetail(String goodsId, String localCoordinates, String categoryId);

        /**
         * 获取判断商品是否在时间
         *
         * @param msId 秒杀id
         */
        void msGoodsTimeStatus(String msId);

        /**
         * 获取商品详情 秒杀详情
         *
         * @param msGoodsId 商品id
         * @param msId      秒杀id
         * @param goodsDate 出海日期
         * @param msDate    秒杀日期
         */
        void findMsGoodsDetail(String msGoodsId, String msId, String goodsDate, String msDate);

        /**
         * 商品收藏
         * @param goodsId 商品id
         */
        void getGoodsCollection(String goodsId);

        /**
         * 取消商品收藏
         * @param collectionId 收藏id
         */
        void getCancelCollection(String collectionId);
    }

    /**
     * onGoodsTimeStatus carries true while the seckill is running. The two collection callbacks
     * return the raw result string.
     */
    interface View extends BaseView {
        /**
         *商品详情秒杀
         *
         * @param goodsBean 商品详情
         */
        void onMsGoodsDetail(GoodsBean goodsBean);

        /**
         * 判断是否在秒杀时间
         *
         * @param whetherMs true  在false 不在
         */
        void onGoodsTimeStatus(boolean whetherMs);

        /**
         * 商品详情数据列表
         *
         * @param detailsBean
         */
        void onGoodsDetail(GoodsBean detailsBean);

        /**
         * 取消商品收藏
         * @param result
         */
        void onCancelCollection(String result);

        /**
         * 商品收藏
         * @param result
         */
        void onGoodsCollection(String result);
    }

}
