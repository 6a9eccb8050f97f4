/*
 * A RecyclerView that asks its parent not to intercept each touch event it receives. An enclosing
 * scroll container therefore does not take over the gesture, and the list handles its own
 * scrolling.
 */
package com.zenvatra.yntx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

//解决ScrollView和RecyclerView滑动冲突问题
public class ChildPresenter extends RecyclerView {

    public ChildPresenter(@NonNull Context context) {
        this(context, null);
    }
    public ChildPresenter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildPresenter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated for every event, because ViewGroup clears this request when a new gesture
        // starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
