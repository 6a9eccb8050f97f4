/*
 * Loading and error callbacks shared by every presenter view.
 */
package com.zenvatra.yntx.base;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void onError(Throwable throwable);
}
