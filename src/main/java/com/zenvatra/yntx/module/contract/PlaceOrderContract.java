package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.Payment;
import com.zenvatra.yntx.module.bean.PaymentResult;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;

public interface PlaceOrderContract {

    /**
     * isBuy is "Y" for buy-now and "N" for cart purchase. CreateOrder takes only sku and quantity.
     * getCreateOrder also needs address, coupon and remark ids. The activityId argument of
     * getMsCreateOrder is used and its skuId is ignored.
     */
    interface Presenter {

        /**
         * 立即购买  下单接口
         *
         * @param isBuy    参数类型 YN 是否加入购物车
         *                 立即购买 Y
         *                 购物车购买 N
         * @param skuId    商品skuId
         * @param goodsNum 商品数量
         */
        void CreateOrder(String isBuy, String skuId, String goodsNum);

        /**
         * 立即购买  创建订单
         *
         * @param isBuy    参数类型 YN 是否加入购物车
         *                 立即购买 Y
         *                 购物车购买 N
         * @param skuId    商品skuId
         * @param goodsNum 商品数量
         */
        void getCreateOrder(String isBuy, String skuId, String goodsNum,  String addressId, String couponId, String remark);
        /**
         * 订单填充
         *
         * @param isBuy   参数类型 YN 是否加入购物车
         *                立即购买 Y
         *                购物车购买 N
         * @param skuId   商品skuId
         */
        void QueryGoodsFill(String isBuy, String skuId);
        /**
         * 秒杀商品订单填充
         *
         * @param activityId 上个界面传递过来秒杀id
         * @param skuId      商品skuId  此参数已作废
         */
        void getMsCreateOrder(String activityId, String skuId);

        /**
         * 查询支付结果支付中引用
         *
         * @param orderNo orderNo 系统订单号
         * @param ordeSn 系统订单号
         */
        void queryPayResult(String orderNo,String ordeSn);

        /**
         * 根据商品id查询该商品可用的优惠券
         *
         * @param goodsId 商品id
         * @param skuId   商品skuId
         * @param price   订单总价格
         */
        void couponByGoodsId(String goodsId, String skuId, String price);
    }

    /**
     * onCreateOrder returns a Payment. onQueryPayResult answers queryPayResult, onQueryGoodsFill
     * answers QueryGoodsFill, and onCoupon answers couponByGoodsId.
     */
    interface View extends BaseView {

        /**
         * 可用优惠券
         * @param result
         */
        void onCoupon(CouponBean result);
        void onQueryPayResult(PaymentResult result);

        /**
         * 订单填充
         *
         * @param result
         */
        void onQueryGoodsFill(PlaceOrderBean result);

        /**
         * 订单创建
         *
         * @param result
         */
        void onCreateOrder(Payment result);

    }
}
