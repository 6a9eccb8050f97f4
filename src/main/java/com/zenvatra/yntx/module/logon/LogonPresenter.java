/*
 * Sends the three login-related requests to the API service and relays each result to the attached
 * view. Every method first checks that a view is attached, then composes its request with RxUtil's
 * scheduler helper bound to the activity given at construction, and subscribes a DefaultObserver
 * whose onSuccess or onFailed calls back into mView. Code login reports a null user as an error.
 * Third-party login and code requests wrap the call in showLoading and hideLoading.
 */
package com.zenvatra.yntx.module.logon;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.User;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class LogonPresenter extends BasePresenter<LogonContract.View> implements LogonContract.Presenter {

    public LogonPresenter(RxAppCompatActivity mRxAppCompatActivity) {
        // The activity goes into the inherited field so each request below can pass it to
        // rxSchedulerHelper.
        this.mRxAppCompatActivity = mRxAppCompatActivity;
    }

    /**
     * Login shows no loading state. The view gets only onSuccess or onError. authToken names the
     * account that the phone is bound to; empty signs in by phone alone.
     */
    @Override
    public void login(String phone, String verificationCode, String authToken) {
        // Returns before any request when no view is attached, so nothing is sent and no callback
        // runs.
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        // Sends the caller's auth token along with the phone and code.
        RetrofitHelper.getHwxApiService().login(phone, verificationCode, authToken)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // A successful response with a null body is reported exactly like a failed
                        // request.
                        if (user != null) {
                            mView.onSuccess(user);
                        } else {
                            mView.onError(new Exception("登录失败"));
                        }

                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("登录失败"));
                    }
                });
    }

    @Override
    public void otherLogin(String accessToken, String type, String openId) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        // Loading is shown before the request and hidden in both callbacks, after the result or
        // error is delivered.
        mView.showLoading();
        RetrofitHelper.getHwxApiService().OtherLogin(accessToken, type, openId)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<User>() {
                    @Override
                    public void onSuccess(User data) {
                        // The user is passed on without the null check that login applies.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("登录失败"));
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void obtainCode(String phone) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        mView.showLoading();
        RetrofitHelper.getHwxApiService().obtainCode(phone)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String code) {
                        // The code string returned by the server goes to the view's onCode.
                        mView.onCode(code);
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("发送失败"));
                        mView.hideLoading();
                    }
                });
    }

}
