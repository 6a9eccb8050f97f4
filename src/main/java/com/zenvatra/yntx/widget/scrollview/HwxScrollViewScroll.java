/*
 * A vertical scroller that takes a gesture away from its children once vertical travel passes the
 * touch slop, so nested lists or grids do not hold on to vertical drags. The down's raw Y is kept
 * between events for that test.
 */
package com.zenvatra.yntx.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 *   说明：ScrollView嵌套ListView，GridView（防止不滚动等问题）
 */
public class HwxScrollViewScroll extends ScrollView {

    /**
     * Raw screen Y saved on ACTION_DOWN, used as the reference for each ACTION_MOVE.
     */
    private int downY;
    private int touchSlop;

    public HwxScrollViewScroll(Context context) {
        // Chains to the three-argument constructor, which already reads the slop.
        this(context,null,0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HwxScrollViewScroll(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HwxScrollViewScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
                // Example: a slop of 24 with a down at raw Y 300 and a move to 290 gives 10, so no
                // intercept yet and the move is handed to the super logic.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Only forwards to ScrollView, so overscroll works as in the base class.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
