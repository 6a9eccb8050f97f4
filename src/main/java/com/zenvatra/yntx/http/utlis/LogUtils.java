/*
 * Log wrappers under the yntx tag. String.valueOf turns a null message into the text null.
 */
package com.zenvatra.yntx.http.utlis;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "yntx";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
