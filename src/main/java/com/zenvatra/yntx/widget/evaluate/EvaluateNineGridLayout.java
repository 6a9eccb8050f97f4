/*
 * Lays out up to nine pictures in a three-column grid of square cells with a fixed spacing,
 * loading each with Glide and reporting taps to a listener together with the list row that holds
 * the grid. setUrlList rebuilds the child views, onMeasure derives the cell size from the
 * available width, and onLayout places the cells row by row from their measured size.
 */
package com.zenvatra.yntx.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvatra.yntx.R;

import java.util.List;

/**
 * Up to nine review pictures in rows of three square cells.
 */
public class EvaluateNineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int mSpacing;
    /**
     * Kept so the click lambdas read the list from the latest setUrlList; entries beyond MAX_COUNT
     * get no view but are still handed to the listener.
     */
    private List<String> mUrlList;
    private OnItemPictureClickListener mListener;

    public EvaluateNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = getResources().getDimensionPixelSize(R.dimen.nine_grid_spacing);
    }

    public void setListener(OnItemPictureClickListener listener) {
        mListener = listener;
    }

    public void setUrlList(List<String> urlList) {
        mUrlList = urlList;
        // Old children are dropped first, so each call replaces the grid rather than appending to
        // it; urlList must not be null, since size() is called on it.
        removeAllViews();
        for (int i = 0; i < Math.min(urlList.size(), MAX_COUNT); i++) {
            // The loop index is copied into an effectively final local so each lambda keeps its
            // own picture index.
            final int imgPosition = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urlList.get(i)).into(imageView);
            imageView.setOnClickListener(v -> {
                if (mListener != null) {
                    // The row position is looked up at tap time, not at bind time, so it follows
                    // the row if the list has shifted since binding.
                    mListener.onItemPictureClick(getItemPosition(), imgPosition, mUrlList.get(imgPosition), mUrlList, imageView);
                }
            });
            addView(imageView);
        }
    }

    /**
     * The adapter position of the list row holding this grid, or 0 outside a RecyclerView.
     */
    private int getItemPosition() {
        View child = this;
        ViewParent parent = getParent();
        // Climbs until the direct child of the RecyclerView is reached, because only that view has
        // an adapter position.
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        return parent instanceof RecyclerView ? ((RecyclerView) parent).getChildAdapterPosition(child) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 330, no padding, spacing 15 gives (330 - 30) / 3 = 100 px per cell.
        int cell = (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS;
        // Ceiling division: 4 pictures give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Two rows of 100 with spacing 15 give 215; with no pictures the height is 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 4 sits in column 1 of row 1, so left = 1 * (100 + 15) = 115 and top = 115.
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + mSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
