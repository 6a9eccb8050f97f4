/*
 * Presenter for the home screen that fetches banners, hot cities, seckill goods lists and goods
 * search results, and passes each answer to the attached HomePageContract.View. Each method first
 * checks that a view is attached and builds its parameters. It then calls the matching endpoint of
 * RetrofitHelper.getHwxApiService(), runs it through RxUtil.rxSchedulerHelper with the fragment
 * given to the constructor, and handles the reply in a DefaultObserver. The goods requests share
 * the inherited request map, which each call replaces with a new one before filling it. Only the
 * banner request reports a failure to the view; every other failure is ignored.
 */
package com.zenvatra.yntx.module.presenter;

import android.text.TextUtils;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.BannerBean;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.SeckillGoodsListBean;
import com.zenvatra.yntx.module.bean.reponse.GoodsResults;
import com.zenvatra.yntx.module.contract.HomePageContract;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePagePresenter extends BasePresenter<HomePageContract.View> implements HomePageContract.Presenter {

    /**
     * Fragment handed to RxUtil.rxSchedulerHelper for every request; it is set once by the
     * constructor.
     */
    private RxFragment mFragment;

    public HomePagePresenter(RxFragment rxFragment) {
        this.mFragment = rxFragment;
    }

    @Override
    public void getBannerList() {
        // With no view attached the method returns at once, so no request is sent and no callback
        // fires; the same guard opens every method here.
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getBannerList()
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<List<BannerBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean> bannerBeans) {
                        // A null or empty list is reported the same way as a failed request, as an
                        // error with the message 网络异常, so the view never receives an empty banner
                        // list.
                        if (bannerBeans != null && bannerBeans.size() > 0) {
                            mView.onBannerList(bannerBeans);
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
    public void getHotCitys() {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getHotCitys()
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<List<HotCitys>>() {
                    @Override
                    public void onSuccess(List<HotCitys> hotCitys) {
                        // A null or empty answer becomes an empty list, so onHotCitys always gets
                        // a non-null list; a failed request gives no callback at all.
                        if (hotCitys != null && hotCitys.size() != 0) {
                            mView.onHotCitys(hotCitys);
                        } else {
                            mView.onHotCitys(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    public void getMsGoodsList(String localCoordinates, String specDate, boolean isFuture) {
        if (!isViewAttached()) {
            return;
        }
        // A new map for each call, so keys left by an earlier goods request are never sent with
        // this one.
        request = new HashMap<>();
        request.put("localCoordinates", localCoordinates);
        request.put("specDate", specDate);
        // The flag is sent as text: true becomes "Y" and false becomes "N".
        request.put("isFuture", isFuture ? "Y" : "N");
        RetrofitHelper.getHwxApiService()
                .getMsGoodsList(request)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<List<SeckillGoodsListBean>>() {
                    @Override
                    public void onSuccess(List<SeckillGoodsListBean> spikeBeans) {
                        // The two modes report to different callbacks; the non-future list is
                        // passed on as received, possibly null, while the future list is made
                        // non-null below.
                        if (!isFuture) {
                            mView.onMsGoodsList(spikeBeans);
                        } else {
                            if (spikeBeans != null && spikeBeans.size() > 0) {
                                mView.onMsGoodsListFuture(spikeBeans);
                            } else {
                                mView.onMsGoodsListFuture(new ArrayList<>());
                            }
                        }

                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    @Override
    public void getGoodsFind(String localCoordinates, String specDate, String specCity) {

        if (!isViewAttached()) {
            return;
        }
        request = new HashMap<>();
        request.put("localCoordinates", localCoordinates);
        request.put("specDate", specDate);
        // specCity is sent only when non-empty, while localCoordinates and specDate are always
        // put, even when null.
        if (!TextUtils.isEmpty(specCity)) {
            request.put("specCity", specCity);
        }
        RetrofitHelper.getHwxApiService()
                .getGoodsFind(request)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<GoodsResults>() {
                    @Override
                    public void onSuccess(GoodsResults results) {
                        // A null result produces no callback; otherwise goods reach onGoodsFind
                        // before recommendations reach onRecommendGoods.
                        if (results != null) {
                            mView.onGoodsFind(results.getGoodsVoList());
                            mView.onRecommendGoods(results.getRecommendGoodsList());
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    public void getGoodsFind(String localCoordinates, String specDate, String categoryId, String scope, String sort, String specCity, String assetType) {
        if (!isViewAttached()) {
            return;
        }
        // Same endpoint and callbacks as the three-argument overload, plus optional filters; for
        // example categoryId "0", scope "", sort "2" and null specCity and assetType send only
        // sort among the filters.
        request = new HashMap<>();
        request.put("localCoordinates", localCoordinates);
        request.put("specDate", specDate);
        if (!TextUtils.isEmpty(categoryId) && !"0".equals(categoryId))
            request.put("categoryId", categoryId);
        // For categoryId, scope, specCity and assetType, a value of "0" is treated like an empty
        // value and the key is not sent. sort is sent whenever it is non-empty, including "0".
        if (!TextUtils.isEmpty(scope) && !"0".equals(scope))
            request.put("scope", scope);
        if (!TextUtils.isEmpty(sort))
            request.put("sort", sort);

        if (!TextUtils.isEmpty(specCity) && !"0".equals(specCity))
            request.put("specCity", specCity);
        if (!TextUtils.isEmpty(assetType) && !"0".equals(assetType))
            request.put("assetType", assetType);

        RetrofitHelper.getHwxApiService()
                .getGoodsFind(request)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<GoodsResults>() {
                    @Override
                    public void onSuccess(GoodsResults results) {
                        mView.onGoodsFind(results.getGoodsVoList());
                        mView.onRecommendGoods(results.getRecommendGoodsList());
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

}
