/*
 * Supplies the order list screen with the available order status values and with pages of orders
 * for one status, fetched ten at a time. Each reply goes to the OrderListContract.View, and
 * getOrderList also tells the view whether another page may be loaded. A failed request in either
 * method only hides the loading indicator.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.PagingOrderList;
import com.zenvatra.yntx.module.contract.OrderListContract;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BasePresenter<OrderListContract.View> implements OrderListContract.Presenter {

    public OrderListPresenter(RxFragment rxFragment) {
        this.mFragment = rxFragment;
    }

    @Override
    public void orderViewStatus() {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .orderViewStatus()
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> orderStatuses) {
                        // A null list produces no callback, so the view keeps whatever statuses it
                        // already shows.
                        if (orderStatuses != null) {
                            mView.onOrderViewStatus(orderStatuses);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getOrderList(String orderStatus, int page) {
        if (!isViewAttached()) {
            return;
        }
        // The page number and the fixed page size of 10 are sent as strings; page 3 becomes "3".
        RetrofitHelper.getHwxApiService()
                .getOrderList(orderStatus, String.valueOf(page), "10")
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<PagingOrderList>() {
                    @Override
                    public void onSuccess(PagingOrderList pagingOrderList) {
                        if (pagingOrderList != null) {
                            mView.ontOrderList(pagingOrderList.getOrderList());
                            // only a full page allows loading more
                            if (pagingOrderList.getOrderList() != null && pagingOrderList.getOrderList().size() != 0) {
                                // With 10 orders returned and a page size of 10 both tests pass
                                // and loading more is enabled; with 9 orders it is disabled.
                                if (pagingOrderList.getOrderList().size() > 9 && pagingOrderList.getPageSize() > 9) {
                                    mView.onLoadingMore(true);
                                } else {
                                    mView.onLoadingMore(false);
                                }
                            } else {
                                mView.onLoadingMore(false);
                            }
                        } else {
                            // A null page clears the list, but onLoadingMore is not called, so the
                            // previous load-more state stays.
                            mView.ontOrderList(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }
}
