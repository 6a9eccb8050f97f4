/*
 * Reserves space below every list row except the last and paints a strip of the divider color into
 * that gap. Layout offsets and drawing use the same test of adapter position against the item
 * count, so the strip always lands in a reserved gap.
 */
package com.zenvatra.yntx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;

/**
 * A grey divider under every row of a vertical list except the last.
 */
public class RcHuiDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;

    public RcHuiDividerItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.widget_divider));
        mDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_divider_height);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the bottom offset and position 4 gets none; a view
        // being removed reports NO_POSITION (-1), which also passes this test.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // Adding the translation keeps the strip attached to its row while an item
                // animator moves the row.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            }
        }
    }
}
