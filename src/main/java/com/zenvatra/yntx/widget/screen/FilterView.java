/*
 * Builds a filter-bar item from an inflated name and arrow, plus a PopupWindow whose dimmed
 * FrameLayout hosts the caller's expanded view. A tap either opens the popup or defers to an
 * onFilterViewShow callback, which is then expected to call onShow itself. Opening and every
 * dismissal both end in setOpen, which tints the name and arrow with the primary color and turns
 * the arrow when open, and restores the original colors when closed.
 */
package com.zenvatra.yntx.widget.screen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvatra.yntx.R;

/**
 * One entry of a filter bar: its name (android:text, later the picked option) and an arrow. A tap
 * opens its expanded view as a drop-down under the bar, over a dimmed rest of the screen; a tap on
 * the dimmed part, outside, or close() shuts it.
 */
public class FilterView extends LinearLayout {

    public interface onFilterViewShow {
        void onShowView();
    }

    private final TextView tv_filter_name;
    private final TextView tv_filter_arrow;
    /**
     * Captured before any tinting so setOpen(false) can restore the layout's own color list,
     * including its state colors.
     */
    private final ColorStateList mTextColors;
    private final FrameLayout mContainer;
    private final PopupWindow mPopupWindow;
    private onFilterViewShow mOnFilterViewShow;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_filter, this);
        tv_filter_name = findViewById(R.id.tv_filter_name);
        tv_filter_arrow = findViewById(R.id.tv_filter_arrow);
        mTextColors = tv_filter_name.getTextColors();
        // Reads android:text from this view's XML attributes, which a LinearLayout does not use
        // itself; with no text given, the name shows empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tv_filter_name.setText(array.getText(0));
        array.recycle();

        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.filter_dim));
        mContainer.setOnClickListener(v -> close());
        // The last argument makes the popup focusable, so it takes key input such as back while
        // shown.
        mPopupWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Every way of closing passes through here, so the colors reset even when the popup is
        // dismissed by the system rather than by close().
        mPopupWindow.setOnDismissListener(() -> setOpen(false));
        // With a listener the screen decides when to open (e.g. after collapsing its header).
        setOnClickListener(v -> {
            if (mOnFilterViewShow != null) {
                mOnFilterViewShow.onShowView();
            } else {
                onShow();
            }
        });
    }

    public void setExpandedView(View view) {
        // Made clickable so taps inside the expanded view stop there instead of reaching
        // mContainer, whose click listener would close the popup.
        view.setClickable(true);
        mContainer.removeAllViews();
        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnFilterViewShow(onFilterViewShow onFilterViewShow) {
        mOnFilterViewShow = onFilterViewShow;
    }

    /**
     * Opens the drop-down from the bottom of this view down to the bottom of the screen.
     */
    public void onShow() {
        // Prevents a second showAtLocation when a tap arrives while the drop-down is already open.
        if (mPopupWindow.isShowing()) {
            return;
        }
        Point screenSize = Utils.getScreenSize(getContext());
        // The second value of Utils.getLoc plus this view's height gives the popup's top; with 200
        // and 48 against a screen size of 1920, the popup is 1920 - 248 = 1672 tall.
        int top = Utils.getLoc(this)[1] + getHeight();
        mPopupWindow.setHeight(screenSize.y - top);
        mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, top);
        setOpen(true);
    }

    public void close() {
        mPopupWindow.dismiss();
    }

    public void setTextName(String name) {
        tv_filter_name.setText(name);
    }

    private void setOpen(boolean open) {
        if (open) {
            int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            tv_filter_name.setTextColor(color);
            tv_filter_arrow.setTextColor(color);
        } else {
            tv_filter_name.setTextColor(mTextColors);
            tv_filter_arrow.setTextColor(mTextColors);
        }
        tv_filter_arrow.setRotation(open ? 180 : 0);
    }
}
