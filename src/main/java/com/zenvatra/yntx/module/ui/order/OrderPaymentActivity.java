/*
 * Lets the user pay by Alipay or WeChat, either for an existing order passed in as an
 * OrderListBean or for a flash-sale goods id passed with its price. Picking a radio button sets
 * paymentType and payChannelValue. The pay button then asks the presenter to create the payment,
 * and onCreateOrder hands the returned sign key to the matching SDK. WeChat's outcome comes back
 * as a broadcast to receiver, and Alipay's as a Message from payRunnable to mHandler. A success
 * makes the presenter query the server, and onQueryPayResult then moves to the next screen.
 * orderNo is shared by all these steps and is replaced by the server's order number once the
 * payment is created.
 */
package com.zenvatra.yntx.module.ui.order;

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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.alipay.sdk.app.PayTask;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.HwxOrderCouponVo;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.bean.PayResult;
import com.zenvatra.yntx.module.bean.Payment;
import com.zenvatra.yntx.module.bean.PaymentResult;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;
import com.zenvatra.yntx.module.contract.PlaceOrderContract;
import com.zenvatra.yntx.module.presenter.PlaceOrderPresenter;
import com.zenvatra.yntx.module.ui.GoodsListActivity;
import com.zenvatra.yntx.module.ui.boat.SpellBoatActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.module.ui.fragment_item.NullFragment;
import com.zenvatra.yntx.utlis.ActivityUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.dialog.PlaceAnOrderDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Map;

/**
 * 选择支付方式
 */
public class OrderPaymentActivity extends BaseMvpActivity<PlaceOrderPresenter>implements PlaceOrderContract.View {
    /**
     * Intent extra keys. A launch carries either an OrderListBean under ORDER_BEAN, or a goods id,
     * price and stock under the other three keys.
     */
    private static final String ORDER_BEAN = "param1";
    /**
     * Tag that payRunnable puts on its Message and that mHandler matches before it reads the
     * Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static String MSGOODS_ID="MSGOODSID";
    private static String DATEPRICE="DATEPRICE";
    private static String STOCK_ID="stock";
    /**
     * Starts as the bean's order id, or empty on a flash-sale launch. onCreateOrder replaces it
     * with the server's number. The receiver and the Alipay cancel branch do nothing while it is
     * empty.
     */
    private String orderNo;
//支付方式
    private String paymentType="";
    /**
     * Stays empty until a radio button is checked, and the pay button refuses to go on while it is
     * empty. addPayment also uses it to choose WeChat ("WX_APP") or Alipay ("ALIPAY_APP").
     */
    private String payChannelValue="";
    RadioGroup mPaymentMethod;
    /**
     * Set in dataView from BaseApplication and used only to send WeChat pay requests.
     */
    private IWXAPI api;
    /**
     * Null on a flash-sale launch, so only the order-only paths read it.
     */
    private  OrderListBean bean;
    //真实价格
    private TextView tv_wrap_price;
    //包船优惠券
    private TextView tv_wrap_coupon;

    private LinearLayout lay_spike;
    private String msGoodsId,specDatePrice;
    private int stock;
    // The receiver is registered once, at the first onResume, and unregistered in onDestroy.
    private boolean isRegistered;

    /**
     * Handles the pay button and the price-details link, which setOnClickListener attaches through
     * the DotOnclickListener wrapper.
     */
    BaseOnClickListener clickListener=new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View view) {
            switch (view.getId()){
                case R.id.but_order_payment:
                    if (TextUtils.isEmpty(payChannelValue))
                        showToast("请选择支付方式");
                    else {
                        // An order number wins: CreateOrder sends both type and channel, while the
                        // flash-sale call sends only goods id and channel. If both are empty,
                        // nothing is sent. Once onCreateOrder has stored a number, later clicks
                        // take the first branch even on a flash-sale launch.
                        if (!TextUtils.isEmpty(orderNo)) {
                            mPresenter.CreateOrder(orderNo, paymentType, payChannelValue);
                        } else if (!TextUtils.isEmpty(msGoodsId)){
                            mPresenter.getMsCreateOrder(msGoodsId, payChannelValue);
                        }
                    }
                    break;
        case R.id.tv_wrap_detailed:
            // The details dialog reads bean, so it opens only when an order number is present.
            if(!TextUtils.isEmpty(orderNo)) {
                PlaceAnOrderDialog orderDialog = new PlaceAnOrderDialog(OrderPaymentActivity.this);
                orderDialog.setWrap_price(TextUtlis.valueOf(bean.getActualAmount()));
                String price = TextUtlis.getPrice(bean.getMasterItemVo().getAmount());

                // Branch id "7" shows the whole-boat cost as a single price. Any other branch
                // shows the shared-boat price times the quantity, so quantity 3 gives "<price> *
                // 3".
                if ("7".equals(bean.getOrderBranchId())) {
                    orderDialog.setCost_type("包船费用");
                    orderDialog.setCost_price(price);
                } else {
                    orderDialog.setCost_type("拼船费用");
                    orderDialog.setCost_price(price + " * " + bean.getMasterItemVo().getQuantity());
                }
                // Only lists of one or two coupons fill the dialog; larger lists add no coupon
                // lines. A coupon of type "insure" fills the insurance line and any other coupon
                // fills the discount line. If two non-insurance coupons are present, the second
                // overwrites the first.
                if (bean.getMasterItemVo().getUseCoupons() != null && bean.getMasterItemVo().getUseCoupons().size() != 0) {
                    if (bean.getMasterItemVo().getUseCoupons().size() == 1) {
                        HwxOrderCouponVo couponVo = bean.getMasterItemVo().getUseCoupons().get(0);
                        if ("insure".equals(couponVo.getCouponType())) {
                            orderDialog.setInsurance_content("¥" + couponVo.getUseAmount());
                        } else {
                            orderDialog.setDiscount_name(couponVo.getCouponName());
                            orderDialog.setDiscount_content("-¥" + couponVo.getUseAmount());
                            orderDialog.setWrap_coupon(tv_wrap_coupon.getText().toString());
                        }
                    } else if (bean.getMasterItemVo().getUseCoupons().size() == 2) {
                        for (HwxOrderCouponVo couponVo : bean.getMasterItemVo().getUseCoupons()) {
                            if ("insure".equals(couponVo.getCouponType())) {
                                orderDialog.setInsurance_content("¥" + couponVo.getUseAmount());
                            } else {
                                orderDialog.setDiscount_name(couponVo.getCouponName());
                                orderDialog.setDiscount_content("-¥" + couponVo.getUseAmount());
                                orderDialog.setWrap_coupon(tv_wrap_coupon.getText().toString());
                            }
                        }
                    }

                }
                    // The dialog is shown even when no coupon line was filled.
                    orderDialog.show();
            }




            break;
            }
        }



    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_payment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);
        // The presenter is created and attached before any click can reach mPresenter.
        mPresenter=new PlaceOrderPresenter(this);
        mPresenter.attachView(this);
        head();
        if (getIntent() != null) {
            // All four extras are read whichever launcher was used. Missing strings come back
            // null, and a missing stock comes back as -1.
            bean= getIntent().getParcelableExtra(ORDER_BEAN);
            msGoodsId=getIntent().getStringExtra(MSGOODS_ID);
            specDatePrice=getIntent().getStringExtra(DATEPRICE);
            stock=getIntent().getIntExtra(STOCK_ID,-1);
            // A launch with neither an order nor a goods id closes at once with an error toast.
            if (bean == null&TextUtils.isEmpty(msGoodsId)) {
                finish();
                toastException();
                return;
            }
            if (bean!=null)
            orderNo=bean.getOrderId();
        }


        lay_spike=findViewById(R.id.lay_spike);
        tv_wrap_price=findViewById(R.id.tv_wrap_price);
        tv_wrap_coupon=findViewById(R.id.tv_wrap_coupon);
        TextView price_spike=findViewById(R.id.tv_price_spike);
       TextView wrap_detailed= findViewById(R.id.tv_wrap_detailed);
        // An order launch shows the coupon line and details link and hides the flash-sale views,
        // and a flash-sale launch does the reverse. dataView may still hide the coupon line when
        // no coupons are used.
        if (TextUtils.isEmpty(msGoodsId)){
            price_spike.setVisibility(View.GONE);
            tv_wrap_coupon.setVisibility(View.VISIBLE);
            wrap_detailed.setVisibility(View.VISIBLE);
            lay_spike.setVisibility(View.GONE);
        }else {

            lay_spike.setVisibility(View.VISIBLE);
            price_spike.setVisibility(View.VISIBLE);
            tv_wrap_coupon.setVisibility(View.GONE);
            wrap_detailed.setVisibility(View.GONE);
        }
        dataView();
    }

    private void head() {
        headView();
        setTitle("选择支付方式");
    }

    private void dataView() {
        if (bean!=null) {
            // The order's actual amount is the price the user sees.
            String price=TextUtlis.valueOf(bean.getActualAmount());
            tv_wrap_price.setText(price);
            if (bean.getMasterItemVo().getUseCoupons() != null && !bean.getMasterItemVo().getUseCoupons().isEmpty()) {
                tv_wrap_coupon.setVisibility(View.VISIBLE);
                // Each useAmount is a number string: "20" and "15" give "已优惠￥35", "2.5" and "1"
                // give "已优惠￥3.5".
                double coupon=0;
                for (HwxOrderCouponVo couponVo : bean.getMasterItemVo().getUseCoupons()) {
                    coupon = coupon + Double.parseDouble(couponVo.getUseAmount());
                }
                String wrap_coupon = "已优惠￥" + TextUtlis.valueOf(coupon);
                tv_wrap_coupon.setText(wrap_coupon);
            } else {
                tv_wrap_coupon.setVisibility(View.GONE);
            }
        }
        // The flash-sale price is shown as a space, the currency string and the price extra, and
        // it replaces any price set above.
        if (!TextUtils.isEmpty(msGoodsId)){
            String price=" "+getResources().getString(R.string.rmb)+specDatePrice;
            tv_wrap_price.setText(price);
        }
        // The WeChat API is fetched here, before any payment can be made.
        api= BaseApplication.getWXapi();
        // Payment selection and button wiring happen last, after the price views are filled.
        addPay();
        setOnClickListener(R.id.but_order_payment,R.id.tv_wrap_detailed);
    }
    //支付方式
    private void addPay() {
        mPaymentMethod =findViewById(R.id.rg_order_payment_method);
        // Alipay sets "ALIPAY"/"ALIPAY_APP" and WeChat sets "WX"/"WX_APP". Any other checked id
        // leaves the previous values as they were.
        mPaymentMethod.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_order_alipay://支付宝
                        paymentType="ALIPAY";
                        payChannelValue="ALIPAY_APP";
                        break;
                    case R.id.rb_order_wechatpay://微信
                        paymentType="WX";
                        payChannelValue="WX_APP";
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    /**
     * Every id passed must exist in this layout, because the result of findViewById is used
     * directly.
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each click goes through the DotOnclickListener wrapper before reaching
            // clickListener.onDelayClick.
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Kept while paused: WeChat's answer arrives while its screen is in front.
        if (isRegistered) return;
        IntentFilter intentFilter=new IntentFilter();
        // These are the only two actions receiver acts on: payment done leads to a server query,
        // and cancel leads to the order details screen.
        intentFilter.addAction("com.nytx.yrw.payment.WX");
        intentFilter.addAction("com.nytx.yrw.payment.wx.cancel");
        registerReceiver(receiver,intentFilter);
        isRegistered = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that finished in initView was never resumed, so nothing was registered.
        if (isRegistered) unregisterReceiver(receiver);
    }


    /**
     * Launcher for an existing order: the bean goes into a Bundle under ORDER_BEAN.
     */
    public static void startActivity(Context context, OrderListBean bean){
        Intent intent = new Intent(context, OrderPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_BEAN, bean);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    /**
     * Launcher for a flash sale: goods id, displayed price and stock go in as plain extras.
     */
    public static void startActivity(Context context,String goodsId,String price,int stock){
        Intent intent=new Intent(context,OrderPaymentActivity.class);
        intent.putExtra(MSGOODS_ID,goodsId);
        intent.putExtra(DATEPRICE,price);
        intent.putExtra(STOCK_ID,stock);
        context.startActivity(intent);
    }

    /**
     * For WeChat, a PayReq is filled from the sign key with the fixed package "Sign=WXPay", and
     * sendReq hands it to WeChat, whose result arrives later through receiver. For Alipay, the
     * signed order string is run on a new thread. Any other channel value does nothing.
     */
    private void addPayment(Payment.SignKey signKey) {
        if ("WX_APP".equals(payChannelValue)){
            PayReq req = new PayReq();
            req.appId = signKey.getAppid();
            req.partnerId = signKey.getPartnerid();
            req.prepayId = signKey.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = signKey.getNoncestr();
            req.timeStamp = signKey.getTimestamp();
            req.sign = signKey.getSign();
            api.sendReq(req);
        }else if ("ALIPAY_APP".equals(payChannelValue)){
            // orderInfo must be set before the thread starts, because payRunnable reads the field
            // when it runs.
            orderInfo=signKey.getAliPayResult();
            Thread thread = new Thread(payRunnable);
            thread.start();
        }
    }
//查询支付结果
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are ignored while orderNo is empty, because the query and the details
            // screen both need it.
            if (intent.getAction()!=null) {
            if (intent.getAction().equals("com.nytx.yrw.payment.WX")){
                if (!TextUtils.isEmpty(orderNo))
                    mPresenter.queryPayResult(orderNo,"WX_APP");
                }
                if (intent.getAction().equals("com.nytx.yrw.payment.wx.cancel")){
                    if (!TextUtils.isEmpty(orderNo)) {
                        // Cancel opens the order details, closes the boat and goods-list screens
                        // still open, then closes this one.
                        OrderDetailsActivity.startActivity(OrderPaymentActivity.this,orderNo,"ok");
                        ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
                        ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                        ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
                        finish();
                    }
                }
            }

        }
    };


    @Override
    public void onCoupon(CouponBean bean) {

    }

    @Override
    public void onQueryGoodsFill(PlaceOrderBean bean) {

    }

    @Override
    public void onCreateOrder(Payment payment) {
        // The server's number replaces orderNo before paying, so the later payment query and
        // navigation use it. On a flash sale this is the first time orderNo is set.
        orderNo=payment.getOrderNo();
        addPayment(payment.getSignKey());
    }

    @Override
    public void onQueryPayResult(PaymentResult paymentResult) {
        // The message is shown first, and navigation is posted 200 ms later on the calling
        // thread's looper. isMsOrder "N" opens the order details. Any other value, null included,
        // opens the flash-sale insurance screen with the load number. Both paths close the boat
        // and goods-list screens and finish this one.
        showToast(paymentResult.getMsg());
        if ("N".equals(paymentResult.getIsMsOrder())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrderDetailsActivity.startActivity(OrderPaymentActivity.this, orderNo, "ok");
                    ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
                    ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                    ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
                    finish();
                }
            }, 200);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MsPurchaseInsuranceActivity.startActivity(OrderPaymentActivity.this,orderNo,paymentResult.getLoadNum());
                    ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
                    ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                    ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
                    finish();
                }
            }, 200);
        }

    }

    @Override
    public void onError(Throwable throwable) {
        // Only the "203" error message shows the sold-out dialog; every other error shows its
        // message. If neither orderNo nor msGoodsId is set, the dialog keeps its default title.
        if ("203".equals(throwable.getMessage())){
            // Error "203" shows a sold-out dialog whose button closes this screen. The title
            // depends on whether an order or a flash sale was being paid.
            NullFragment fragment=new NullFragment();
            if (!TextUtils.isEmpty(orderNo)){
                fragment.setTitle("支付失败");
            }else if (!TextUtils.isEmpty(msGoodsId)){
                fragment.setTitle("秒杀失败");
            }
            fragment.setTip("该船只已售罄");
            fragment.setResId(R.mipmap.img_null_ship);
            fragment.setOnClickNull(new NullFragment.onClickNull() {
                @Override
                public void onClickNull() {
                    finish();
                }
            });
            fragment.show(getSupportFragmentManager(),"");
        } else {
            showToast(throwable.getMessage());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    /*****************阿里支付****************************/

    private String orderInfo="app_id=YOUR_APP_ID&biz_content=%7B%22timeout_express%22%3A%2230m%22%2C%22seller_id%22%3A%22%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%2C%22total_amount%22%3A%220.02%22%2C%22subject%22%3A%221%22%2C%22body%22%3A%22%E6%88%91%E6%98%AF%E6%B5%8B%E8%AF%95%E6%95%B0%E6%8D%AE%22%2C%22out_trade_no%22%3A%22314VYGIAGG7ZOYY%22%7D&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=2016-08-15%2012%3A12%3A15&version=1.0&sign=YOUR_SIGN";
    /**
     * Runs on the thread started by addPayment, since payV2 blocks until Alipay returns. The
     * result map is sent to mHandler, so it is handled on the main thread.
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(OrderPaymentActivity.this);
            Map<String,String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Logs the raw message before it is read.
            LogUtils.e(msg.toString());

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only 9000 and 6001 are acted on. Any other status leaves the user on this
                    // screen, where the pay button can be pressed again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 向服务端查询支付结果
                     mPresenter.queryPayResult(orderNo,"ALIPAY_APP");
                    } else {
                        // 6001：用户取消支付，跳转订单详情
                        if (TextUtils.equals(resultStatus, "6001")){
                            // Like the WeChat cancel broadcast, this goes to the order details,
                            // closes the boat and goods-list screens, and finishes this one.
                            if (!TextUtils.isEmpty(orderNo)) {
                                OrderDetailsActivity.startActivity(OrderPaymentActivity.this,orderNo,"ok");
                                ActivityUtils.getInstance().finishActivity(SpellBoatActivity.class);
                                ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                                ActivityUtils.getInstance().finishActivity(GoodsListActivity.class);
                                finish();
                            }
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };
}
