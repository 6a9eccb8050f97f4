/*
 * Handles one order for the order detail screen: it loads the order's details, deletes the order
 * and checks whether the order is still waiting for payment. Each call is tied to the activity
 * passed to the constructor and reports to the OrderContract.View. Detail requests report failures
 * as errors, while a failed delete or a failed status check sends nothing.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.contract.OrderContract;
import com.zenvatra.yntx.utlis.Position;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

    public OrderPresenter(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void getOrdeDetail(String orderid) {
        if (!isViewAttached()) {
            return;
        }
        // Details are requested with the application's stored LOCALCOORDINATES and the order id; a
        // null answer is reported like a failure, as 网络异常.
        RetrofitHelper.getHwxApiService().getOrdeDetail(BaseApplication.getApp().LOCALCOORDINATES, orderid)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<OrdeBean>() {
                    @Override
                    public void onSuccess(OrdeBean ordeBean) {
                        if (ordeBean != null) {
                            mView.onOrdeDetail(ordeBean);
                        } else {
                            mView.onError(new Exception("网络异常"));
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络异常"));
                    }
                });
    }

    @Override
    public void getDeleteOrder(String orderid) {
        if (!isViewAttached()) {
            return;
        }
        // Bound until the activity is destroyed, so no answer reaches a detached view.
        RetrofitHelper.getHwxApiService().getDeleteOrder(orderid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(mRxAppCompatActivity.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The view always gets "成功" on success; the string the server returns is
                        // not examined.
                        mView.onDeleteOrder("成功");
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    public void queryOrderStatus(String orderno) {
        if (!isViewAttached()) {
            return;
        }
        // Uses the location held by the Position singleton, not the LOCALCOORDINATES that
        // getOrdeDetail sends.
        RetrofitHelper.getHwxApiService().queryOrderStatus(Position.getInstance().getLocation(), orderno)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String paymentType) {
                        // Only the exact status "wait_for_payment" gives true; any other value,
                        // null included, gives false.
                        if ("wait_for_payment".equals(paymentType)) {
                            mView.onWhetherStatus(true);
                        } else {
                            mView.onWhetherStatus(false);
                        }
                    }

                    // A failed check sends nothing, so the view gets no status at all.
                    @Override
                    public void onFailed() {
                    }
                });
    }
}
