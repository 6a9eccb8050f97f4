/*
 * A horizontal scroller for nested layouts. Once a move reaches its own touch handling, it asks
 * its parent not to intercept. While still watching its children, it takes the gesture for itself
 * when vertical travel passes the system touch slop, measured from the raw Y saved on each down.
 */
package com.zenvatra.yntx.widget.scrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 *   说明: 滑动时禁止父控件拦截事件，纵向滑动超过阈值时拦截
 */
public class HwxHorizontalScrollView extends HorizontalScrollView {

    /**
     * Screen Y of the latest down, which each later move is compared against.
     */
    private int downY;
    private int touchSlop;

    public HwxHorizontalScrollView(Context context) {
        this(context,null);
    }

    public HwxHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HwxHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //滑动时禁止父控件拦截事件
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Applies only to the gesture under way; the parent may intercept again from the next
            // down.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                downY = (int) ev.getRawY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int moveY = (int) ev.getRawY();
                // Example: with a slop of 24, a down at raw Y 500 and a move to 530 differ by 30,
                // so true is returned and this view keeps the rest of the gesture from its
                // children.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
