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
         * @param skuId     商品skuid
         * @param latitude  纬度
         * @param longitude 经度
         */
        void getGoodsDetail(String skuId, String latitude, String longitude);

        /**
         * 获取判断商品是否在时间
         *
         * @param skuId 商品skuid
         */
        void msGoodsTimeStatus(String skuId);

        /**
         * 获取商品详情 秒杀详情
         *
         * @param skuId       商品id
         * @param seckillId   秒杀id
         * @param begin_time  开始时间
         * @param expire_time 结束时间
         */
        void findMsGoodsDetail(String skuId, String seckillId, String begin_time, String expire_time);

        /**
         * 商品收藏
         * @param skuId 商品id
         */
        void getGoodsCollection(String skuId);

        /**
         * 取消商品收藏
         * @param skuId 商品id
         */
        void getCancelCollection(String skuId);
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
