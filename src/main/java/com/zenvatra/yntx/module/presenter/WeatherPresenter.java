/*
 * Serves a fragment-based weather view with fifteen-day weather, the tide stations updated near
 * the user, one station's tide data and adding a station to the collection. Each call returns
 * early when no view is attached and composes its request with the stored fragment. Each call
 * hides loading on both success and failure before it forwards the result. Only the weather and
 * tide-data responses are null-checked: the station list is forwarded as received, and the
 * collection reply is replaced by a fixed success text.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.TideSiteListBean;
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.module.contract.WeatherContract;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.List;

public class WeatherPresenter extends BasePresenter<WeatherContract.View> implements WeatherContract.Presenter {

    /**
     * This presenter holds a fragment rather than an activity, and every request below composes
     * with mFragment.
     */
    public WeatherPresenter(RxFragment mFragment) {
        this.mFragment = mFragment;
    }


    @Override
    public void addFifteenDayWeather(String city, String prov) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .fifteenDayWeather(city, prov)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<List<WeatherBean>>() {
                    @Override
                    public void onSuccess(List<WeatherBean> weatherBeans) {
                        mView.hideLoading();
                        // A null list skips onFifteenDayWeather, so the view sees only
                        // hideLoading.
                        if (weatherBeans != null) {
                            mView.onFifteenDayWeather(weatherBeans);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 获取用户位置附近更新的潮汐站
     */
    @Override
    public void getTideSiteList(String cityName, String tideDate) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getTideSiteList(cityName, tideDate)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<TideSiteListBean>() {
                    @Override
                    public void onSuccess(TideSiteListBean tide) {
                        mView.hideLoading();
                        // The response is passed on without a null check, unlike the weather and
                        // tide-data calls in this class.
                        mView.onTideSiteList(tide);
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getSiteTideDataList(String siteDate, String siteIdentify) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getSiteTideDataList(siteDate, siteIdentify)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<HwxSiteTideDataVo>() {
                    @Override
                    public void onSuccess(HwxSiteTideDataVo tideData) {
                        mView.hideLoading();
                        // A null response skips onSiteTideDataList and leaves only the hidden
                        // loading state.
                        if (tideData != null) {
                            mView.onSiteTideDataList(tideData);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getGoodsCollection(String tidalStationId) {
        if (!isViewAttached()) {
            return;
        }
        // Uses the same "tidesite" request as WeatherMapPresener.addGoodsCollection, but the
        // returned string is not stored anywhere.
        RetrofitHelper.getHwxApiService()
                .goodsCollection("tidesite", tidalStationId)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.hideLoading();
                        // The reply s is ignored, and the view receives the fixed "success" text.
                        mView.onGoodsCollection("成功");
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

}
