/*
 * Loads goods details and ms goods details, adds and removes a collection entry, and checks an ms
 * goods time status, passing each result to the attached view. Each method returns early when no
 * view is attached. It then composes its request with RxUtil's scheduler helper bound to the
 * activity given at construction and answers through a DefaultObserver. The detail and collection
 * calls report failures as a network-error exception; findMsGoodsDetail and msGoodsTimeStatus
 * report nothing on failure.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.GoodsBean;
import com.zenvatra.yntx.module.contract.GoodsDetailsContract;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.HashMap;

public class GoodsDetailsPresenter extends BasePresenter<GoodsDetailsContract.View> implements GoodsDetailsContract.Presenter {

    /**
     * This class keeps its activity here rather than in the inherited mRxAppCompatActivity, and
     * each request below passes this field to rxSchedulerHelper.
     */
    private RxAppCompatActivity mRxActivity;

    public GoodsDetailsPresenter(RxAppCompatActivity context) {
        mRxActivity = context;
    }

    @Override
    public void getGoodsDetail(String goodsId, String localCoordinates, String categoryId) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        // The map holds only goodsId and the coordinates given by the caller.
        request = new HashMap<>();
        request.put("goodsId", goodsId);
        request.put("localCoordinates", localCoordinates);
        RetrofitHelper.getHwxApiService().getGoodsDetail(request)
                .compose(RxUtil.rxSchedulerHelper(mRxActivity))
                .subscribe(new DefaultObserver<GoodsBean>() {
                    @Override
                    public void onSuccess(GoodsBean bean) {
                        mView.onGoodsDetail(bean);
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络错误"));
                    }
                });
    }

    @Override
    public void getGoodsCollection(String goodsId) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        // The collection type is fixed to "goods".
        RetrofitHelper.getHwxApiService().goodsCollection("goods", goodsId)
                .compose(RxUtil.rxSchedulerHelper(mRxActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The server's reply string is handed over unchanged; getCancelCollection
                        // does the same for cancellation.
                        mView.onGoodsCollection(data);
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络错误"));
                    }
                });
    }

    @Override
    public void getCancelCollection(String collectionId) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        RetrofitHelper.getHwxApiService().cancelCollection(collectionId)
                .compose(RxUtil.rxSchedulerHelper(mRxActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mView.onCancelCollection(data);
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("网络错误"));
                    }
                });
    }

    @Override
    public void findMsGoodsDetail(String msGoodsId, String msId, String goodsDate, String msDate) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        request = new HashMap<>();
        request.put("msGoodsId", msGoodsId);
        request.put("goodsDate", goodsDate);
        request.put("msDate", msDate);
        request.put("msId", msId);
        // Unlike getGoodsDetail, the coordinates come from the application-wide LOCALCOORDINATES
        // value rather than a parameter.
        request.put("localCoordinates", BaseApplication.getApp().LOCALCOORDINATES);
        RetrofitHelper.getHwxApiService().findMsGoodsDetail(request)
                .compose(RxUtil.rxSchedulerHelper(mRxActivity))
                .subscribe(new DefaultObserver<GoodsBean>() {
                    @Override
                    public void onSuccess(GoodsBean bean) {
                        mView.onMsGoodsDetail(bean);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    @Override
    public void msGoodsTimeStatus(String msId) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        RetrofitHelper.getHwxApiService().msGoodsTimeStatus(msId)
                .compose(RxUtil.rxSchedulerHelper(mRxActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Exactly "N" gives true; any other reply, null included, gives false.
                        if ("N".equals(data)) {
                            mView.onGoodsTimeStatus(true);
                        } else {
                            mView.onGoodsTimeStatus(false);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

}
