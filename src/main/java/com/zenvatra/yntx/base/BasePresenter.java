/*
 * Holds the presenter's view between attachView and detachView. isViewAttached tells whether a
 * callback can still reach it, since detachView sets it to null when the screen is destroyed.
 */
package com.zenvatra.yntx.base;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.Map;

public class BasePresenter<V extends BaseView> {
    protected V mView;
    protected RxFragment mFragment;
    protected RxAppCompatActivity mRxAppCompatActivity;
    protected Map<String, String> request;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
