/*
 * Draws a centred horizontal row of page indicators. The active indicator is a 14dp-wide bar of
 * full height and the others are squares. initViews rebuilds the children from a count and sizes
 * given in dp. changePosition then moves the selected look by swapping background and layout size
 * between the previous child and the new one. currentPosition records which child holds the
 * selected look, so only that one child needs restoring on each move.
 */
package com.zenvatra.yntx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.utlis.DisplayUtil;

public class BottomLineIndicatorLayout extends LinearLayout {


    private int itemHeight; //单个指示器的宽度和高度

    private int itemMargin; //单个指示器横向间隔

    /**
     * Index of the child that has the selected background. initViews resets it to 0, matching the
     * first child it creates.
     */
    private int currentPosition; //被激活位置
    private int itemDefaultBgResId ; //默认指示器背景
    private int itemSelectedBgResId; //激活指示器背景

    public BottomLineIndicatorLayout(Context context) {
        this(context, null);
    }

    public BottomLineIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLineIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.itemDefaultBgResId = R.drawable.guide_yntx_default;
        this.itemSelectedBgResId = R.drawable.guide_yntx_selected;
        // Defaults are in dp and are converted to pixels just below; initViews replaces both.
        this.itemHeight = 50;
        this.itemMargin = 5;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        itemHeight = DisplayUtil.dip2px(getContext(), itemHeight);
        itemMargin = DisplayUtil.dip2px(getContext(), itemMargin);

    }

    /**
     * height and margin are taken in dp and converted here, so passing pixel values would scale
     * them a second time.
     */
    public void initViews(int count, int height, int margin) {

        this.itemHeight = height;
        this.itemMargin = margin;
        itemHeight = DisplayUtil.dip2px(getContext(), itemHeight);
        itemMargin = DisplayUtil.dip2px(getContext(), itemMargin);
        removeAllViews();
        currentPosition = 0;

        // A zero count or zero height leaves the layout empty. changePosition then does nothing,
        // because it needs more than one child.
        if (count == 0 || itemHeight == 0) {
            return;
        }

        //first indicator view (selected state) only 1
        int defaultWidth = DisplayUtil.dip2px(getContext(), 14);
        // Only the first child gets the selected width and background, so the row starts with
        // position 0 active.
        View firstIndicatorView = createView(defaultWidth, itemHeight, itemMargin);
        firstIndicatorView.setBackgroundResource(itemSelectedBgResId);
        addView(firstIndicatorView);

        if (count == 1) {//数量为1时，只有选中的指示器
            return;
        }

        //unselect state indicator view
        for (int i = 1; i < count; i++) {
            // Unselected indicators are squares, itemHeight on each side.
            View indicatorItemView = createView(itemHeight, itemMargin);
            indicatorItemView.setBackgroundResource(itemDefaultBgResId);
            addView(indicatorItemView);
        }
    }

    public View createView(int size, int itemMargin) {
        TextView itemView = new TextView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                size,
                size);
        // A zero or negative margin keeps the zero margins that new LayoutParams start with.
        if (itemMargin > 0) {
            params.setMargins(itemMargin, 0, itemMargin, 0); // left, top, right, bottom
        }
        itemView.setLayoutParams(params);
        return itemView;
    }

    public View createView(int width, int height, int itemMargin) {
        TextView itemView = new TextView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                height);
        if (itemMargin > 0) {
            params.setMargins(itemMargin, 0, itemMargin, 0); // left, top, right, bottom
        }
        itemView.setLayoutParams(params);
        return itemView;
    }

    public void changePosition(int position) {
        // With zero or one child there is nothing to move, so the selected look stays where
        // initViews put it.
        if (getChildCount() <= 1) {
            return;
        }
        //上一个激活的指示器恢复为默认状态
        getChildAt(currentPosition).setBackgroundResource(itemDefaultBgResId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemHeight,
                itemHeight);
        params.setMargins(itemMargin, 0, itemMargin, 0); // left, top, right, bottom
        getChildAt(currentPosition).setLayoutParams(params);

        // The modulo wraps positions past the end. For example, with 4 children, position 5
        // selects child 1.
        currentPosition = position % getChildCount();
        View currentView = getChildAt(currentPosition);

        // Uses the same 14dp width as the first indicator in initViews, so a selected indicator
        // looks the same at every index.
        int defaultWidth = DisplayUtil.dip2px(getContext(), 14);
        LinearLayout.LayoutParams paramsSelected = new LinearLayout.LayoutParams(
                defaultWidth,
                itemHeight);
        paramsSelected.setMargins(itemMargin, 0, itemMargin, 0); // left, top, right, bottom
        currentView.setLayoutParams(paramsSelected);

        currentView.setBackgroundResource(itemSelectedBgResId);
    }

}
