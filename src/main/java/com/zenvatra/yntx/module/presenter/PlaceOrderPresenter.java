/*
 * Drives the order placement screen. It loads the goods data that fills the form, finds a usable
 * coupon, creates normal and seckill orders, starts payment for an existing order and polls the
 * payment result. Every request is tied to the activity passed to the constructor and answers the
 * PlaceOrderContract.View. getCreateOrder, getMsCreateOrder and CreateOrder all end in
 * onCreateOrder with a Payment, so the view cannot tell from the callback which one answered.
 * Failures are reported as 网络异常, except in QueryGoodsFill, which sends nothing on failure.
 */
package com.zenvatra.yntx.module.presenter;

import android.text.TextUtils;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.exception.ServerResponseException;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.Payment;
import com.zenvatra.yntx.module.bean.PaymentResult;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;
import com.zenvatra.yntx.module.contract.PlaceOrderContract;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;

public class PlaceOrderPresenter extends BasePresenter<PlaceOrderContract.View> implements PlaceOrderContract.Presenter {


    public PlaceOrderPresenter(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void QueryGoodsFill(String goodsId, String specDate) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .queryGoodsFill(goodsId, specDate)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<PlaceOrderBean>() {
                    @Override
                    public void onSuccess(PlaceOrderBean placeOrderBean) {
                        // A null answer produces no callback, so the form is filled only from a
                        // non-null bean.
                        if (placeOrderBean != null) {
                            mView.onQueryGoodsFill(placeOrderBean);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    @Override
    public void getCreateOrder(String couponId, String goodsId, String paymentType, String quantity, String specDate, String contactsIds) {
        if (!isViewAttached()) {
            return;
        }
        // A new map for each call. appVersion is always "1". couponId, goodsId, paymentType,
        // quantity and specDate are put even when null, while contactsIds is added only when
        // non-empty.
        request = new HashMap<>();
        request.put("appVersion", "1");
        request.put("couponId", couponId);
        request.put("goodsId", goodsId);
        request.put("paymentType", paymentType);
        request.put("quantity", quantity);
        request.put("specDate", specDate);
        if (!TextUtils.isEmpty(contactsIds)) {
            request.put("contactsIds", contactsIds);
        }
        RetrofitHelper.getHwxApiService()
                .getCreateOrder(request)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<Payment>() {
                    @Override
                    public void onSuccess(Payment payment) {
                        // A null Payment produces no callback; a failure produces 网络异常 unless the
                        // 203 case below applies.
                        if (payment != null) {
                            mView.onCreateOrder(payment);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络异常"));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A ServerResponseException with error code 203 is reported to the view
                        // as an Exception whose message is "203". Every other error takes the
                        // default handling, which reports "网络异常" through onFailed.
                        if (throwable instanceof ServerResponseException) {
                            ServerResponseException serverResponseException = (ServerResponseException) throwable;
                            // Returning here skips super.onError, so a 203 gives a single onError
                            // with the message "203" and not a second error with 网络异常.
                            if (serverResponseException.getErrorCode() == 203) {
                                mView.onError(new Exception("203"));
                                return;
                            }
                        }
                        super.onError(throwable);
                    }
                });
    }

    @Override
    public void getMsCreateOrder(String msId, String paymentType) {
        if (!isViewAttached()) {
            return;
        }
        // Seckill orders use the same getCreateOrder endpoint, with msId in place of goodsId,
        // quantity, specDate and couponId; this observer handles no error code apart from the
        // rest.
        request = new HashMap<>();
        request.put("appVersion", "1");
        request.put("msId", msId);
        request.put("paymentType", paymentType);
        RetrofitHelper.getHwxApiService()
                .getCreateOrder(request)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<Payment>() {
                    @Override
                    public void onSuccess(Payment payment) {
                        if (payment != null) {
                            mView.onCreateOrder(payment);
                        }

                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络异常"));
                    }
                });
    }

    @Override
    public void queryPayResult(String orderNo, String payChannelValue) {

        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .queryPayResult(orderNo, payChannelValue)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<PaymentResult>() {
                    @Override
                    public void onSuccess(PaymentResult paymentResult) {
                        // A null result leaves the view untouched, so the caller must not wait for
                        // a callback. A failed request is reported to onError.
                        if (paymentResult != null) {
                            mView.onQueryPayResult(paymentResult);
                        }

                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络异常"));
                    }
                });
    }


    @Override
    public void CreateOrder(String orderNo, String payChannelType, String payChannelValue) {

        if (!isViewAttached()) {
            return;
        }
        // Starts payment for an order that already exists, found by orderNo, over the chosen pay
        // channel; a null Payment produces no callback.
        RetrofitHelper.getHwxApiService()
                .CreateOrder(orderNo, payChannelType, payChannelValue)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<Payment>() {
                    @Override
                    public void onSuccess(Payment payment) {
                        if (payment != null) {
                            mView.onCreateOrder(payment);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络异常"));
                    }
                });
    }

    @Override
    public void couponByGoodsId(String goodsId, String price, String specDate) {

        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getCouponByGoodsId(goodsId, price, specDate)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<List<CouponBean>>() {
                    @Override
                    public void onSuccess(List<CouponBean> couponBeans) {
                        // Only the first coupon in the list is looked at. It is offered when its
                        // getInvalid() value is "Y"; in every other case, including a null or
                        // empty list, the view gets onCoupon(null).
                        if (couponBeans != null && !couponBeans.isEmpty()) {
                            if ("Y".equals(couponBeans.get(0).getCouponVo().getInvalid())) {
                                mView.onCoupon(couponBeans.get(0));
                            } else {
                                mView.onCoupon(null);
                            }
                        } else {
                            mView.onCoupon(null);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络异常"));
                    }
                });
    }
}
