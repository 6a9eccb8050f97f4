/*
 * Pairs a login screen with its presenter: the presenter handles code login, third-party login and
 * code requests, and answers through the view's callbacks.
 */
package com.zenvatra.yntx.module.logon;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.User;

public interface LogonContract {
    /**
     * Implementers also receive showLoading, hideLoading and onError calls, which the presenter
     * invokes on this view alongside the two callbacks below.
     */
    interface View extends BaseView {
        /**
         * 登录返回
         * @param user 用户对象
         */
        void onSuccess(User user);

        /**
         * 获取验证码
         * @param code 验证码
         */
        void onCode(String code);
    }

    interface Presenter {
        /**
         * 验证码登录
         */
        void login(String phone, String verificationCode, String authToken);

        /**
         * 第三方登录
         */
        void otherLogin(String accessToken, String type, String openId);

        /**
         * 获取验证码
         * @param phone 手机号
         */
        void obtainCode(String phone);
    }
}
