/*
 * Fragment base that detaches mPresenter in onDestroy, when a subclass has set it.
 */
package com.zenvatra.yntx.base;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mPresenter;

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroy();
    }
}
