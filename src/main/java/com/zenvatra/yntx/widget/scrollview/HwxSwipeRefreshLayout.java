/*
 * A pull-to-refresh layout that stays out of sideways drags. On down it records the local start
 * point and clears a flag. On move it sets the flag once horizontal travel beats both the slop and
 * the vertical travel. While the flag is set, every later move in that gesture is left to the
 * children. Up or cancel clears the flag, and all other decisions go to SwipeRefreshLayout.
 */
package com.zenvatra.yntx.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvatra.yntx.R;

/**
 *   说明: 自定义SwipeRefreshLayout，横向滑动时不拦截事件
 */
public class HwxSwipeRefreshLayout extends SwipeRefreshLayout {


    public HwxSwipeRefreshLayout(@NonNull Context context) {
        this(context,null);
    }

    public HwxSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop, set here because the field has no initializer.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeResources(R.color.fv_text);
    }

    /**
     * Down position in this view's own coordinates; moves measure from it.
     */
    private float startX,startY;
    //拖拽判定
    private int mTouchSlop;
    //记录ViewPager是否拖拽
    private boolean mIsVpDragger;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startY = ev.getY();
                startX = ev.getX();
                //初始化标记
                mIsVpDragger = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //正在横向拖拽，不拦截
                if (mIsVpDragger) {
                    // Once a gesture has been judged horizontal, the rest of its moves skip the
                    // distance test, so drifting vertical later cannot start a refresh.
                    return false;
                }
                //getX 获取相对自身左上角的x坐标
                //getRawX 获取相对于屏幕坐上角的x坐标
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                //X轴滑动的距离>最小滑动距离
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                //初始化标记
                mIsVpDragger = false;
                break;
            }
        }
        // Moves that are not yet horizontal, and all other actions, use the base refresh
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}
