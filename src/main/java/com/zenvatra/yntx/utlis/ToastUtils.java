/*
 * Shows toasts from plain text, string resources, or format strings with arguments, using the
 * application context captured once when the class loads. Every overload ends in
 * show(CharSequence, int), which skips null or empty text without showing anything.
 */
package com.zenvatra.yntx.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvatra.yntx.base.BaseApplication;

/**
 * 吐司提示
 */
public class ToastUtils {

    /**
     * Read during class initialisation, so BaseApplication must already have its context when any
     * method here is first used.
     */
    private static Context context = BaseApplication.getAppContext();

    /**
     * 默认时长
     **/
    public static void show(int resId) {
        show(context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        show(context.getResources().getText(resId), duration);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public static void show(CharSequence text, int duration) {
        // TextUtils.isEmpty treats null as empty, so both show(null) and show("") display nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * 默认时长
     */
    public static void show(int resId, Object... args) {
        // Java prefers the non-varargs show(int, int), so a call like show(id, 5) takes 5 as the
        // duration, not as a format argument. Use the overload with an explicit duration to format
        // a single int.
        show(String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
    }

    public static void show(String text, Object... args) {
        show(String.format(text, args), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration, Object... args) {
        show(String.format(context.getResources().getString(resId), args), duration);
    }

    public static void show(String text, int duration, Object... args) {
        show(String.format(text, args), duration);
    }

}
