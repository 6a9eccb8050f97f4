/*
 * Subclasses see only onSuccess and onFailed. Subscription and completion are ignored, so nothing
 * in this class keeps or disposes the Disposable.
 */
package com.zenvatra.yntx.http;

import com.zenvatra.yntx.http.utlis.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * onNext交给onSuccess;网络错误和服务器的非成功code(ServerResponseException)交给onFailed
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        // The error itself is only logged; onFailed receives no argument.
        LogUtils.e(String.valueOf(e));
        onFailed();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFailed();
}
