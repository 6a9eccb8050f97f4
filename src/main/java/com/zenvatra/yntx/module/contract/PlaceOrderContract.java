package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.Payment;
import com.zenvatra.yntx.module.bean.PaymentResult;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;

public interface PlaceOrderContract {

    /**
     * getCreateOrder creates an order for goods on a date, getMsCreateOrder one for a seckill, and
     * CreateOrder pays for an order that already exists; each answers through onCreateOrder.
     */
    interface Presenter {

        /**
         * 未支付订单  发起支付
         *
         * @param orderNo         系统订单号
         * @param payChannelType  支付方式 WX / ALIPAY
         * @param payChannelValue 支付渠道 WX_APP / ALIPAY_APP
         */
        void CreateOrder(String orderNo, String payChannelType, String payChannelValue);

        /**
         * 立即购买  创建订单
         *
         * @param couponId    优惠券id，不用券为空
         * @param goodsId     商品id
         * @param paymentType 支付渠道 WX_APP / ALIPAY_APP
         * @param quantity    商品数量
         * @param specDate    出海日期
         * @param contactsIds 出行人id
         */
        void getCreateOrder(String couponId, String goodsId, String paymentType, String quantity, String specDate, String contactsIds);
        /**
         * 订单填充
         *
         * @param goodsId  商品id
         * @param specDate 出海日期
         */
        void QueryGoodsFill(String goodsId, String specDate);
        /**
         * 秒杀商品  创建订单
         *
         * @param msId        上个界面传递过来秒杀id
         * @param paymentType 支付渠道 WX_APP / ALIPAY_APP
         */
        void getMsCreateOrder(String msId, String paymentType);

        /**
         * 查询支付结果支付中引用
         *
         * @param orderNo         系统订单号
         * @param payChannelValue 支付渠道 WX_APP / ALIPAY_APP
         */
        void queryPayResult(String orderNo, String payChannelValue);

        /**
         * 根据商品id查询该商品可用的优惠券
         *
         * @param goodsId  商品id
         * @param price    订单总价格
         * @param specDate 出海日期
         */
        void couponByGoodsId(String goodsId, String price, String specDate);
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
