/*
 * A ListView that lays out at the height of all its rows, so it can sit inside a scrolling parent.
 */
package com.zenvatra.yntx.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *  描述：
 *  ScrollView嵌套ListView或者GrideView这样的控件可以是实现
 */
public class HwxListView extends ListView {
    public HwxListView(Context context) {
        super(context);
    }

    public HwxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the 30 bits a measure spec holds for size. AT_MOST
        // with that bound lets the list measure every row instead of clipping to the parent's
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
