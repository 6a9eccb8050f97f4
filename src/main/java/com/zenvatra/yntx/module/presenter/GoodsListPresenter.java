/*
 * Fetches a page of goods, ten at a time, in two forms. One sends coordinates, date and contract
 * types only; the other also adds optional filters and a sort. Both build a fresh request map and
 * call getGoodsFind through RxUtil's scheduler helper. On success the view sees the same steps:
 * loading is hidden, the goods list arrives (empty if none), a load-more flag follows, then the
 * recommended goods. On failure the short form also calls onError(null), while the long form only
 * hides loading.
 */
package com.zenvatra.yntx.module.presenter;

import android.text.TextUtils;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.reponse.GoodsResults;
import com.zenvatra.yntx.module.contract.GoodsListContract;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListPresenter extends BasePresenter<GoodsListContract.View> implements GoodsListContract.Presenter {

    /**
     * Activity passed to rxSchedulerHelper by both requests; the inherited mRxAppCompatActivity is
     * not set here.
     */
    private RxAppCompatActivity rxActivity;

    public GoodsListPresenter(RxAppCompatActivity activity) {
        rxActivity = activity;
    }

    @Override
    public void getGoodsFind(final String localCoordinates, final String specDate, String contractTypes, final int pageNo) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        request = new HashMap<>();
        request.put("localCoordinates", localCoordinates);
        request.put("specDate", specDate);
        request.put("contractTypes", contractTypes);
        // pageNo is sent as text; the page size is fixed at ten, which the load-more check below
        // depends on.
        request.put("pageNo", String.valueOf(pageNo));
        request.put("pageSize", "10");
        RetrofitHelper.getHwxApiService().getGoodsFind(request)
                .compose(RxUtil.rxSchedulerHelper(rxActivity))
                .subscribe(new DefaultObserver<GoodsResults>() {
                    @Override
                    public void onSuccess(GoodsResults data) {
                        // Loading is hidden first, on every success path, including a null body.
                        mView.hideLoading();
                        if (data != null) {
                            if (data.getGoodsVoList() != null && data.getGoodsVoList().size() > 0) {
                                mView.onGoodsFind(data.getGoodsVoList());
                                // More pages are assumed only when this page came back full: both
                                // the item count and the page size must exceed 9. For example, 10
                                // items with a page size of 10 turns load-more on, while 7 items
                                // turns it off.
                                if (data.getGoodsVoList().size() > 9 && data.getPageSize() > 9) {
                                    mView.onLoadingMore(true);
                                } else {
                                    mView.onLoadingMore(false);
                                }
                            } else {
                                // An empty or missing list still reaches the view, as an empty
                                // list rather than null, and load-more is switched off.
                                mView.onGoodsFind(new ArrayList<>());
                                mView.onLoadingMore(false);
                            }
                            // Recommended goods are passed whether or not the main list had items.
                            mView.onRecommendGoods(data.getRecommendGoodsList());
                        } else {
                            // A null body only turns load-more off; neither list callback runs.
                            mView.onLoadingMore(false);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                        // onError is called with null rather than an exception.
                        mView.onError(null);
                    }
                });
    }

    @Override
    public void getGoodsFind(String localCoordinates, String specDate, String contractTypes, final int pageNo, String categoryId, String scope, String sort, String specCity, String assetType) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        request = new HashMap<>();
        request.put("localCoordinates", localCoordinates);
        request.put("specDate", specDate);
        request.put("contractTypes", contractTypes);
        request.put("pageNo", String.valueOf(pageNo));
        request.put("pageSize", "10");
        // Filters are sent only when set. "0" counts as unset for category, scope, city and assetType,
        // but not for sort.
        if (!TextUtils.isEmpty(categoryId) && !"0".equals(categoryId))
            request.put("categoryId", categoryId);
        if (!TextUtils.isEmpty(scope) && !"0".equals(scope))
            request.put("scope", scope);
        if (!TextUtils.isEmpty(sort))
            request.put("sort", sort);
        if (!TextUtils.isEmpty(specCity) && !"0".equals(specCity))
            request.put("specCity", specCity);
        if (!TextUtils.isEmpty(assetType) && !"0".equals(assetType))
            request.put("assetType", assetType);
        RetrofitHelper.getHwxApiService().getGoodsFind(request)
                .compose(RxUtil.rxSchedulerHelper(rxActivity))
                .subscribe(new DefaultObserver<GoodsResults>() {
                    @Override
                    public void onSuccess(GoodsResults data) {
                        mView.hideLoading();
                        if (data != null) {
                            if (data.getGoodsVoList() != null && data.getGoodsVoList().size() > 0) {
                                mView.onGoodsFind(data.getGoodsVoList());
                                if (data.getGoodsVoList().size() > 9 && data.getPageSize() > 9) {
                                    mView.onLoadingMore(true);
                                } else {
                                    mView.onLoadingMore(false);
                                }
                            } else {
                                mView.onGoodsFind(new ArrayList<>());
                                mView.onLoadingMore(false);
                            }
                            mView.onRecommendGoods(data.getRecommendGoodsList());
                        } else {
                            mView.onLoadingMore(false);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // On failure this form only hides loading; onError is not called.
                        mView.hideLoading();
                    }
                });
    }

}
