/*
 * Transformers applied with compose. They run a request on the io scheduler and deliver its
 * results on the main thread, optionally tied to a lifecycle.
 */
package com.zenvatra.yntx.http.utlis;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    /**
     * 请求在io线程,结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同上,并绑定RxAppCompatActivity、RxFragment或RxDialogFragment的生命周期
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(LifecycleProvider<?> provider) {
        // bindToLifecycle ends the stream at the provider's matching lifecycle event, so results
        // stop arriving once that event has passed.
        return upstream -> upstream.compose(RxUtil.<T>rxSchedulerHelper()).compose(provider.<T>bindToLifecycle());
    }
}
