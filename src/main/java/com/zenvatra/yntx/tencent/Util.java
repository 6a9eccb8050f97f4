package com.zenvatra.yntx.tencent;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

/**
 * QQ 登录回调里的提示
 */
public class Util {
    // The progress dialog a QQ request shows while it runs; no caller shows one yet.
    private static Dialog mProgressDialog;

    /** Shows the message on the UI thread (QQ SDK callbacks may arrive on another). */
    public static void toastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    public static void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
