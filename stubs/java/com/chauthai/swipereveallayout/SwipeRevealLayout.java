// Stand-in for SwipeRevealLayout (not served): the last child (main view) slides left over the first (secondary, at the right edge) on a horizontal drag or open()/close().
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    /** The helper and key that keep this row's state, set by ViewBinderHelper.bind. */
    ViewBinderHelper binderHelper;
    String binderKey;

    /**
     * attrs reach only FrameLayout, so dragEdge, mode and flingVelocity set in XML change nothing,
     * unlike the real layout. A release opens the row only by distance, never by fling speed.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildAt(0).getWidth();
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    private void setOpened(boolean open, boolean animation) {
        opened = open;
        if (binderHelper != null) {
            binderHelper.states.put(binderKey, open);
        }
        if (getChildCount() == 0) {
            return;
        }
        float target = open ? -revealWidth() : 0;
        if (animation) {
            mainView().animate().translationX(target);
        } else {
            mainView().animate().cancel();
            mainView().setTranslationX(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = getChildAt(0);
        int width = right - left;
        secondary.layout(width - secondary.getMeasuredWidth(), secondary.getTop(), width, secondary.getBottom());
        if (!dragging) {
            mainView().setTranslationX(opened ? -revealWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleDrag(event);
        return true;
    }

    /** Follows a horizontal drag past the touch slop; on release the row opens when dragged over half way. Returns whether a drag is under way. */
    private boolean handleDrag(MotionEvent event) {
        if (lockDrag || getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    mainView().setTranslationX(Math.max(-revealWidth(), Math.min(0, downTranslation + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setOpened(mainView().getTranslationX() < -revealWidth() / 2f, true);
                    return true;
                }
                break;
        }
        return dragging;
    }
}
