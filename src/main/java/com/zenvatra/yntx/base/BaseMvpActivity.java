/*
 * Activity base that detaches mPresenter from its view on destroy, when a subclass has set it.
 */
package com.zenvatra.yntx.base;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroy();
    }
}
