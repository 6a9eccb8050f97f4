/*
 * Pairs one presenter request, fetching a user's details by user id, with a view callback that
 * receives the resulting User.
 */
package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.User;

/**
 * 用户个人中心
 */
public interface MyContract {

    interface Presenter {

        /**
         * 用户详情
         *
         * @param userId 用户id 唯一标识
         */
        void UserInfo(String userId);
    }

    interface View extends BaseView {

        void onUserInfo(User result);

    }
}
