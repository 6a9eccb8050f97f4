/*
 * Every public method goes through setStatusBar, which lets the window draw its own status bar
 * background, lays content out under the bar and sets the colour. setTransparent then turns
 * fitsSystemWindows back on for the root content view, so it is padded below the bar again.
 * setTranslucentForImageView instead pushes one chosen view down by the bar's height. setColor
 * adds dark icons for light colours. setStatusBarColor and requestApplyInsets need API 21.
 */
package com.zenvatra.yntx.utlis;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvatra.yntx.R;

/**
 * 状态栏：透明、半透明遮罩或纯色（API 21+）
 */
public class StatusBarUtils {

    /** Transparent status bar over a layout that still starts below it. */
    public static void setTransparent(Activity activity) {
        setTransparentes(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of android.R.id.content is changed. requestApplyInsets makes it
        // apply the new flag without waiting for the next inset dispatch.
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
            content.getChildAt(0).requestApplyInsets();
        }
    }

    /** Transparent status bar with the layout drawn under it (full-bleed headers). */
    public static void setTransparentes(Activity activity) {
        setStatusBar(activity, Color.TRANSPARENT);
    }

    /**
     * The layout is drawn under the status bar, which gets a black mask of the given alpha
     * (0–255). offsetView, if any, is pushed down once by the status bar height.
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View offsetView) {
        setStatusBar(activity, Color.argb(alpha, 0, 0, 0));
        // The view tag records that the margin was already added, so calling this again on the
        // same view does not push it down twice. The view's layout params must be
        // MarginLayoutParams for the cast to succeed.
        if (offsetView != null && offsetView.getTag(R.id.tag_status_bar_offset) == null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
            params.topMargin += getStatusBarHeight(activity);
            offsetView.setLayoutParams(params);
            offsetView.setTag(R.id.tag_status_bar_offset, true);
        }
    }

    /** Solid status bar colour; a light colour gets dark icons (API 23+). */
    public static void setColor(Activity activity, int color) {
        setStatusBar(activity, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isLight(color)) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void setStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS would draw the system scrim over the colour. It is cleared so
        // that, with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all earlier system UI flags, including SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        // That is why setColor adds that flag after this call, and every other path ends with the
        // default light icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    private static boolean isLight(int color) {
        // A colour at most half opaque never counts as light. Otherwise the brightness 0.299 R +
        // 0.587 G + 0.114 B must exceed 186: white scores 255 and gets dark icons, while mid-grey
        // 0x808080 scores 128 and does not.
        return Color.alpha(color) > 128
                && 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) > 186;
    }

    private static int getStatusBarHeight(Activity activity) {
        // Reads the platform's status_bar_height dimension. If it is not found, the id is 0 and no
        // offset is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
