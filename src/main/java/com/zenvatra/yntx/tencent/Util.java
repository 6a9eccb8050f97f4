/*
 * Helpers for QQ login callbacks: toastMessage shows its toast on the activity's UI thread, and
 * dismissDialog does nothing.
 */
package com.zenvatra.yntx.tencent;

import android.app.Activity;

import com.zenvatra.yntx.utlis.ToastUtils;

/**
 * QQ 登录回调里的提示
 */
public class Util {

    /** Shows the message on the UI thread (QQ SDK callbacks may arrive on another). */
    public static void toastMessage(final Activity activity, final String message) {
        // runOnUiThread runs the toast at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(() -> ToastUtils.show(message));
    }

    /** The QQ login shows no progress dialog here, so there is none to dismiss. */
    public static void dismissDialog() {
    }
}
