/*
 * Drives the weather city-selection screen: it loads the hot cities, adds a city to the user's
 * collection and fetches the user's collected cities. Each method returns early without an
 * attached view and composes its API call with the stored activity. Each method hides the view's
 * loading state in both onSuccess and onFailed before handling the result. Hot cities always reach
 * the view as a list, even an empty one, while an empty or null collection list produces no list
 * callback.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.exception.ServerResponseException;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.UserCollectionCityBean;
import com.zenvatra.yntx.module.contract.WeatherCityContract;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气 选定城市界面
 */

public class WeatherCityPresenter extends BasePresenter<WeatherCityContract.View> implements WeatherCityContract.Presenter {
    /**
     * The activity is kept only for composing requests with RxUtil.rxSchedulerHelper.
     */
    public WeatherCityPresenter(RxAppCompatActivity mRxAppCompatActivity) {
        this.mRxAppCompatActivity = mRxAppCompatActivity;

    }

    @Override
    public void getHotCitys() {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getHotCitys()
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<List<HotCitys>>() {
                    @Override
                    public void onSuccess(List<HotCitys> hotCitys) {
                        // Loading is hidden before the result is checked, so it clears whether or
                        // not any cities arrive.
                        mView.hideLoading();
                        // Null and empty both become a new empty list, so onHotCitys is called on
                        // every successful response.
                        if (hotCitys != null && hotCitys.size() != 0) {
                            mView.onHotCitys(hotCitys);
                        } else {
                            mView.onHotCitys(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 添加到城市用户
     */
    @Override
    public void addUserConllectionCity(String cityCode) {
        // No request is made, and loading is left as it is, when no view is attached.
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .addUserConllectionCity(cityCode)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply s is not read; any successful response reports the fixed
                        // "collected successfully" text.
                        mView.hideLoading();
                        mView.onUserConllectionCity("收藏成功");
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError ends in onFailed, which hides loading. Only server code 513
                        // shows a message, meaning the city is already collected.
                        super.onError(e);
                        if (e instanceof ServerResponseException && ((ServerResponseException) e).getErrorCode() == 513) {
                            ToastUtils.show("城市以收藏，无法重复插入");
                        }
                    }
                });
    }

    @Override
    public void getUserCityCollection(String cityName) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getUserCityCollection(cityName)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<List<UserCollectionCityBean>>() {
                    @Override
                    public void onSuccess(List<UserCollectionCityBean> collections) {
                        mView.hideLoading();
                        // Unlike getHotCitys, a null or empty result calls nothing on the view
                        // beyond hideLoading.
                        if (collections != null && collections.size() != 0) {
                            mView.onUserCityCollection(collections);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

}
