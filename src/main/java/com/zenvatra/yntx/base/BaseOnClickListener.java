/*
 * Click listener that forwards to onDelayClick at most once per 500 ms, counted per listener
 * instance.
 */
package com.zenvatra.yntx.base;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：间隔内的再次点击被忽略
 */
public abstract class BaseOnClickListener implements View.OnClickListener {
    private static final long MIN_DELAY = 500;
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Taps at 1000 and 1300 ms: the second is dropped, and a tap at 1600 ms passes.
        if (lastClick == 0 || now - lastClick >= MIN_DELAY) {
            lastClick = now;
            onDelayClick(v);
        }
    }

    protected abstract void onDelayClick(View v);
}
