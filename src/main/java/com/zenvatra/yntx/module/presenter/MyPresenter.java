/*
 * Loads one user's profile for the My screen and shares it: a non-null user goes to the view and
 * is then stored in the Position singleton.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.contract.MyContract;
import com.zenvatra.yntx.utlis.Position;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class MyPresenter extends BasePresenter<MyContract.View> implements MyContract.Presenter {

    public MyPresenter(RxFragment rxFragment) {
        this.mFragment = rxFragment;
    }

    @Override
    public void UserInfo(String userId) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .userInfo(userId)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // An empty answer is reported as an error with the message 数据为空 and is not
                        // stored, so Position keeps its previous user.
                        if (user != null) {
                            mView.onUserInfo(user);
                            Position.getInstance().setUser(user);
                        } else {
                            mView.onError(new Throwable("数据为空"));
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failed request reaches the view as onError(null), so the view's
                        // onError must accept a null throwable.
                        mView.onError(null);
                    }
                });
    }
}
