/*
 * Adds no behavior of its own: it passes the span count, orientation and reverse flag straight to
 * GridLayoutManager.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid for a RecyclerView inside a scroll view: GridLayoutManager auto-measures, so a
 * wrap_content list is measured with all of its rows and every picture cell is shown.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * For example, (context, 4, VERTICAL, false) gives a four-column vertical grid.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
