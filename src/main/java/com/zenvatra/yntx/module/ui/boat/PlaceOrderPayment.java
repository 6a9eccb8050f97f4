/*
 * Checkout screen that takes an order passed in through startActivity, finds a coupon for it,
 * shows the payable price, then creates and pays the order. initView copies the order fields and
 * asks the presenter for a coupon. onCoupon or onError then draws the price through
 * PriceCalculation, and the coupon dialog and the cost sheet read and change the same bestCoupons
 * state. Placing the order calls getCreateOrder, and its answer, onCreateOrder, either opens the
 * order details directly or hands the server's sign key to WeChat or Alipay. WeChat reports back
 * through the broadcast receiver and Alipay through mHandler; a success from either leads to
 * queryPayResult, whose answer opens the order details and closes the booking screens.
 */
package com.zenvatra.yntx.module.ui.boat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.alipay.sdk.app.PayTask;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.module.bean.BestCoupons;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.PayResult;
import com.zenvatra.yntx.module.bean.Payment;
import com.zenvatra.yntx.module.bean.PaymentResult;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;
import com.zenvatra.yntx.module.contract.PlaceOrderContract;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.presenter.PlaceOrderPresenter;
import com.zenvatra.yntx.module.ui.GoodsListActivity;
import com.zenvatra.yntx.module.ui.coupon.CouponFragment;
import com.zenvatra.yntx.module.ui.coupon.onResultData;
import com.zenvatra.yntx.module.ui.fragment_item.NullFragment;
import com.zenvatra.yntx.module.ui.order.OrderDetailsActivity;
import com.zenvatra.yntx.utlis.ActivityUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.utlis.TimeUtils;
import com.zenvatra.yntx.widget.dialog.PlaceAnOrderDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Map;

/**
 * 下单支付页面
 */
public class PlaceOrderPayment extends BaseMvpActivity<PlaceOrderPresenter> implements PlaceOrderContract.View {
    /**
     * Extra key used by both startActivity and initView, so the parcelable order is written and
     * read under the same name.
     */
    private static String GOODS_ID = "GoodsId";

    private TextView tv_place_coupon,//优惠券名称
                tv_wrap_price,//下单价格
                tv_wrap_coupon;//优惠券价格

    private EstablishOrderBean mOrderBean;

    private String GoodsId;
    /**
     * Vessel type from the order; getType maps 1 and 2 to cost labels, and type 2 also makes the
     * cost sheet show the unit price times the quantity.
     */
    private int type;
    private double price;
    /**
     * Set only by the payment radio group, to WX_APP or ALIPAY_APP. While it is empty, ordering is
     * refused with a toast, and addPayment chooses the payment SDK from its value.
     */
    private String paymentType = "";
    /**
     * Quantity, overwritten by the order's quantity in initView; every total on this screen is
     * price times number, e.g. 150 times 2 gives 300.
     */
    private int number = 1;
    private String specDate = "";
    private String Cost_type = "费用";
    private String contactsIds;
    /**
     * Insurance amount; when it is not zero, PriceCalculation shows it in the discount line and
     * the cost sheet lists it.
     */
    private int insuranceCost;
    /**
     * Coupon in effect, null until the coupon query or the coupon dialog supplies one. A coupon id
     * of -1 is treated as no coupon in the price, the cost sheet and the order request.
     */
    private BestCoupons bestCoupons;

    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.but_place_order_order://下单
                    if (TextUtils.isEmpty(paymentType)) {
                        showToast("请选择支付方式");
                        return;
                    }
                    if (bestCoupons != null) {
                        // A -1 coupon id is sent as an empty string, the same request as having no
                        // coupon at all.
                        mPresenter.getCreateOrder(bestCoupons.getCouponId() != -1 ? String.valueOf(bestCoupons.getCouponId()) : "",
                                GoodsId, paymentType, String.valueOf(number), specDate, contactsIds);
                    } else {
                        mPresenter.getCreateOrder("", GoodsId, paymentType, String.valueOf(number), specDate, contactsIds);
                    }
                    break;
                //弹出费用明细
                case R.id.tv_place_order_detailed:
                    // The sheet copies the labels PriceCalculation last drew, so it shows the
                    // price as computed by the most recent coupon answer or choice.
                    PlaceAnOrderDialog dialog = new PlaceAnOrderDialog(PlaceOrderPayment.this);
                    dialog.setWrap_price(tv_wrap_price.getText().toString());
                    dialog.setCost_type(Cost_type);
                    String unit_price = rmb+TextUtlis.getPrice(price);
                    // Only type 2 shows the quantity, so a unit price of 150 and 2 persons gets "
                    // * 2" appended to the formatted price.
                    if (type == 2) {
                        unit_price += " * " + number;
                    }
                    dialog.setCost_price(unit_price);
                    if (insuranceCost != 0) {
                        dialog.setInsurance_content(getResources().getString(R.string.rmb) + insuranceCost);
                    }
                    if (bestCoupons != null && bestCoupons.getCouponId() != -1) {
                        dialog.setDiscount_name(bestCoupons.getCouponName());
                        dialog.setDiscount_content("-¥" + bestCoupons.getUseAmount());
                        dialog.setWrap_coupon(tv_wrap_coupon.getText().toString());
                    } else {
                        dialog.setDiscount_name("");
                        dialog.setDiscount_content("");
                    }

                    // Confirming in the sheet runs the same payment-type check and order request
                    // as the order button.
                    dialog.setOnConfirmPayment(new PlaceAnOrderDialog.onConfirmPayment() {
                        @Override
                        public void onConfirmPayment() {
                            if (TextUtils.isEmpty(paymentType)) {
                                showToast("请选择支付方式");
                                return;
                            }
                            if (bestCoupons != null) {
                                mPresenter.getCreateOrder(bestCoupons.getCouponId() != -1 ? String.valueOf(bestCoupons.getCouponId()) : "",
                                        GoodsId, paymentType,String.valueOf(number), specDate, contactsIds);
                            } else {
                                mPresenter.getCreateOrder("", GoodsId, paymentType,String.valueOf(number), specDate, contactsIds);
                            }
                        }
                    });
                    dialog.show();
                    break;
                case R.id.tv_place_order_payment_coupon: //弹出支付流程的优惠券
                    CouponFragment couponFragment;
                    if (bestCoupons == null) {
                        // The dialog is given the full total, price times number; when a coupon is
                        // already in effect, its id is also passed so the dialog knows the current
                        // choice.
                        couponFragment = CouponFragment.newInstance("", GoodsId, TextUtlis.valueOf(price * number), specDate);
                    } else {
                        couponFragment = CouponFragment.newInstance(String.valueOf(bestCoupons.getCouponId()), GoodsId, TextUtlis.valueOf(price * number), specDate);
                        couponFragment.setCouponId(String.valueOf(bestCoupons.getCouponId()));
                    }
                    couponFragment.setTitle("选择优惠券");
                    couponFragment.setOnResultData(new onResultData() {
                        @Override
                        public void onReturnValue(CouponBean bean) {
                            // A choice replaces bestCoupons with a new object built from the
                            // chosen coupon, then the price is redrawn from the full total.
                            bestCoupons = new BestCoupons();
                            bestCoupons.setCouponId(bean.getCouponId());
                            bestCoupons.setCouponName(bean.getCouponVo().getCouponName());
                            bestCoupons.setUseAmount(bean.getCouponVo().getUseAmount());
                            PriceCalculation(price * number);
                        }

                        @Override
                        public void onReturnClick() {

                        }
                    });
                    couponFragment.show(getSupportFragmentManager(), "");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_order_payment;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        headView();
        setTitle("支付订单");
        statusBar(this);
        // rmb must be set before PriceCalculation or the cost sheet run, since both prefix prices
        // with it.
        rmb = getResources().getString(R.string.rmb);
        mPresenter = new PlaceOrderPresenter(this);
        mPresenter.attachView(this);

        if (getIntent() != null) {
            mOrderBean = getIntent().getParcelableExtra(GOODS_ID);
            if (mOrderBean != null) {
                GoodsId = mOrderBean.getGoodsId();
                type = mOrderBean.getVesselType();
                price = mOrderBean.getPrice();
                number = mOrderBean.getQuantity();
                specDate = mOrderBean.getSpecDate();
                contactsIds = mOrderBean.getContactsIds();
                insuranceCost = mOrderBean.getInsuranceCost();
            }
        }
        if (TextUtils.isEmpty(GoodsId)) {
            toastException();
            finish();
            return;
        }

        // WeChat API object kept by the application; addPayment sends the signed request through
        // it.
        api = BaseApplication.getWXapi();
        tv_place_coupon = findViewById(R.id.tv_place_order_payment_coupon);
        tv_wrap_price = findViewById(R.id.tv_place_order_price);
        tv_wrap_coupon = findViewById(R.id.tv_place_order_coupon);
        // The coupon query uses the full total. Its answer reaches onCoupon, or onError when it
        // fails, which draws the first price, so the price labels stay unset until then.
        mPresenter.couponByGoodsId(GoodsId, String.valueOf(price * number), specDate);
        addPay();
        getType(type);
        // All three ids must exist in this layout, since setOnClickListener uses each found view
        // directly.
        setOnClickListener(R.id.tv_place_order_payment_coupon, R.id.tv_place_order_detailed, R.id.but_place_order_order);
  
    }
    /**
     * Each view gets the shared base listener wrapped by DotOnclickListener, so all clicks end in
     * base's switch on the view id.
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        }
    }

    /**
     * The receiver is registered once, on the first resume, and stays registered while the payment
     * app or WeChat's result screen covers this one, because the result broadcast arrives then.
     */
    private boolean receiverRegistered;

    @Override
    protected void onResume() {
        super.onResume();
        if (receiverRegistered) {
            return;
        }
        // The two actions match those handled in receiver: payment success and payment cancel.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nytx.yrw.payment.WX");
        filter.addAction("com.nytx.yrw.payment.wx.cancel");
        registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed in initView was never resumed, so it has no receiver to unregister.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Draws the price, discount and coupon labels from the total passed in. No usable coupon and
     * no insurance shows the total unchanged. A usable coupon plus insurance shows both as the
     * discount but subtracts only the coupon. A usable coupon alone is subtracted. Insurance alone
     * is shown as the discount while the total stays the same. A payable price below zero is shown
     * as 0.
     */
    private void PriceCalculation(double price) {
        if ((bestCoupons == null || bestCoupons.getCouponId() == -1) && insuranceCost == 0) {
            tv_wrap_price.setText(rmb + TextUtlis.valueOf(price));
            tv_wrap_coupon.setVisibility(View.GONE);
            // The label tells apart getting no coupon at all from holding a coupon whose id is -1.
            tv_place_coupon.setText(bestCoupons == null ? "暂无可用优惠券" : "不使用优惠券");
        } else if (bestCoupons != null && insuranceCost != 0 && bestCoupons.getCouponId() != -1) {//有优惠券的情况
            tv_wrap_coupon.setVisibility(View.VISIBLE);
            tv_place_coupon.setText(bestCoupons.getCouponName() + getResources().getString(R.string.rmb) + bestCoupons.getUseAmount());
            // For a total of 300, a coupon of 50 and insurance of 20, the discount line reads 70
            // and the price reads 250.
            tv_wrap_coupon.setText("已优惠" + getResources().getString(R.string.rmb) + (bestCoupons.getUseAmount() + insuranceCost));
            price = price - bestCoupons.getUseAmount();
            // A coupon larger than the total, e.g. 80 off 60, gives 0 rather than -20.
            price = price <= 0 ? 0 : price;
            tv_wrap_price.setText(rmb + TextUtlis.valueOf(price));
        } else {
            // The branch above already took the case of a usable coupon with insurance, so this
            // block runs only when insuranceCost is zero, and the next block runs only when no
            // usable coupon is held.
            if (bestCoupons != null && bestCoupons.getCouponId() != -1) {
                tv_wrap_coupon.setVisibility(View.VISIBLE);
                tv_place_coupon.setText(bestCoupons.getCouponName() + getResources().getString(R.string.rmb) + bestCoupons.getUseAmount());
                tv_wrap_coupon.setText("已优惠" + getResources().getString(R.string.rmb) + bestCoupons.getUseAmount());
                price = price - bestCoupons.getUseAmount();
                price = price <= 0 ? 0 : price;
                tv_wrap_price.setText(rmb + TextUtlis.valueOf(price));
            }
            if (insuranceCost != 0) {
                tv_wrap_coupon.setVisibility(View.VISIBLE);
                tv_wrap_price.setText(rmb + TextUtlis.valueOf(price));
                tv_wrap_coupon.setText("已优惠" + getResources().getString(R.string.rmb) + insuranceCost);
                tv_place_coupon.setText("不使用优惠券");

            }
        }

    }

    /**
     * Any type other than 1 or 2 keeps the default label.
     */
    private void getType(int type) {
        switch (type){
            case 1:
                Cost_type = "包船费用";
                break;
            case 2:
                Cost_type = "拼团费用";
                break;
        }
    }

    /**
     * Other radio ids leave paymentType unchanged; the listener is wrapped by
     * DotGroupRadioOnCheckedChangeListener.
     */
    private void addPay() {
        RadioGroup rg_payment = findViewById(R.id.rg_place_order_method);
        rg_payment.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_place_order_wechatpay://微信支付
                        paymentType = "WX_APP";
                        break;
                    case R.id.rb_place_order_alipay://支付宝支付
                        paymentType = "ALIPAY_APP";
                        break;
                }
            }
        }));
    }

    private IWXAPI api;

    /**
     * Sends the server-signed payment. For WeChat, the sign key's fields are copied into a PayReq
     * and sent through api, and the result comes back as a broadcast. For Alipay, the signed
     * string replaces orderInfo and payRunnable runs it on a new thread. Any other paymentType
     * does nothing.
     */
    private void addPayment(Payment.SignKey signKey) {
        if ("WX_APP".equals( paymentType )) {
            PayReq payReq = new PayReq();
            payReq.appId = signKey.getAppid();
            payReq.partnerId = signKey.getPartnerid();
            payReq.prepayId = signKey.getPrepayid();
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = signKey.getNoncestr();
            payReq.timeStamp = signKey.getTimestamp();
            payReq.sign = signKey.getSign();
            api.sendReq(payReq);
        } else if ("ALIPAY_APP".equals(paymentType)) {
            orderInfo = signKey.getAliPayResult();
            new Thread(payRunnable).start();
        }
    }

    private static final int SDK_PAY_FLAG = 1;


    /**
     * Opens this screen only when a login token is stored; otherwise it opens the login screen and
     * keeps only the goods id on the application object, not the whole order.
     */
    public static void startActivity(Context context, EstablishOrderBean entity) {
        if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
            Intent intent = new Intent(context, PlaceOrderPayment.class);
            intent.putExtra(GOODS_ID, entity);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LogonActivity.class);
            BaseApplication.getApp().GoodsId = entity.getGoodsId();
            context.startActivity(intent);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e(msg.toString());
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The cast relies on SDK_PAY_FLAG messages coming only from payRunnable, which
                    // posts the map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //查询支付结果
                        mPresenter.queryPayResult(orderNo, "ALIPAY_APP");
                    }
                    // Status 6001 with a known order opens the order details and closes the
                    // booking screens without querying the payment; statuses other than this and
                    // 9000 leave the screen open.
                    if (TextUtils.equals(resultStatus, "6001") && !TextUtils.isEmpty(orderNo)) {
                        OrderDetailsActivity.startActivity(PlaceOrderPayment.this, orderNo, "ok");
                        ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
                        ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                        ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付结果（成功或取消）的广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Success asks the server for the payment state and cancel opens the order details;
            // both do nothing until onCreateOrder has set orderNo.
            if (intent.getAction() != null) {
                if (intent.getAction().equals("com.nytx.yrw.payment.WX")) {
                    if (!TextUtils.isEmpty(orderNo)) {
                        mPresenter.queryPayResult(orderNo, "WX_APP");
                    }
                } else if (intent.getAction().equals("com.nytx.yrw.payment.wx.cancel")) {
                    if (!TextUtils.isEmpty(orderNo)) {
                        OrderDetailsActivity.startActivity(PlaceOrderPayment.this, orderNo, "ok");
                        ActivityUtils.getInstance().finishActivity(BoatPlaceOrderActivity.class);
                        ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
                        ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                        ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Order number from onCreateOrder; it stays empty before then, and the payment callbacks check
     * for that.
     */
    private String orderNo = "";

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Currency prefix read from resources in initView.
     */
    String rmb;

    @Override
    public void onCreateOrder(Payment payment) {
        orderNo = payment.getOrderNo();
        if (payment.getSignKey() == null) {
            OrderDetailsActivity.startActivity(PlaceOrderPayment.this, orderNo,"ok");
            ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
            ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
            ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);

        } else {
            addPayment(payment.getSignKey());
        }
    }

    @Override
    public void onQueryPayResult(PaymentResult paymentResult) {
        showToast(paymentResult.getMsg());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderDetailsActivity.startActivity(PlaceOrderPayment.this, orderNo,"ok");
                ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
                ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
                finish();
            }
        }, 100);
    }

    @Override
    public void onQueryGoodsFill(PlaceOrderBean bean) {

    }

    @Override
    public void onCoupon(CouponBean couponBean) {
        if (couponBean != null) {
            bestCoupons = new BestCoupons();
            bestCoupons.setCouponId(couponBean.getCouponId());
            bestCoupons.setCouponName(couponBean.getCouponVo().getCouponName());
            bestCoupons.setUseAmount(couponBean.getCouponVo().getUseAmount());
        }
        PriceCalculation(price * number);
    }


    @Override
    public void onError(Throwable throwable) {
        // The "203" message (sold out) opens the sold-out sheet. Any other failure of the order or
        // coupon request is shown as a toast, and the price is drawn from the current coupon, or
        // from the plain total when the coupon query failed.
        if ("203".equals(throwable.getMessage())) {
            NullFragment nullFragment = new NullFragment();
            nullFragment.setTitle("下单失败");
            nullFragment.setTip("该船只已售罄");
            nullFragment.setResId(R.mipmap.img_null_ship);
            nullFragment.setOnClickNull(new NullFragment.onClickNull() {
                @Override
                public void onClickNull() {
                    // Tapping the sold-out sheet asks the presenter for goods data for tomorrow's
                    // date.
                    mPresenter.QueryGoodsFill(GoodsId, TimeUtils.getDateTomorrow());
                }
            });
            nullFragment.show(getSupportFragmentManager(), "");
        } else {
            showToast(throwable.getMessage());
            // Redraws with whatever coupon is held, so a failed order request leaves the price
            // labels as they were computed.
            PriceCalculation(price * number);
        }
    }


    /**
     * addPayment overwrites this with the signed string from the server before payRunnable is
     * started.
     */
    private String orderInfo = "app_id=YOUR_ALIPAY_APP_ID&biz_content=%7B%22timeout_express%22%3A%2230m%22%2C%22seller_id%22%3A%22%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%2C%22total_amount%22%3A%220.02%22%2C%22subject%22%3A%221%22%2C%22body%22%3A%22%E6%88%91%E6%98%AF%E6%B5%8B%E8%AF%95%E6%95%B0%E6%8D%AE%22%2C%22out_trade_no%22%3A%22314VYGIAGG7ZOYY%22%7D&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=2016-08-15%2012%3A12%3A15&version=1.0&sign=YOUR_SIGN";
    /**
     * Runs on the thread started in addPayment, because payV2 blocks until the payment app
     * returns.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PlaceOrderPayment.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The result goes through mHandler because this code runs off the main thread, where
            // the views and presenter calls must be used.
            mHandler.sendMessage(msg);
        }
    };

}
