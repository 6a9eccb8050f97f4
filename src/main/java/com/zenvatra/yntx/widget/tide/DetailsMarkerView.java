/*
 * Marker popup for the tide chart. When a point is highlighted, refreshContent uses the entry's x
 * as an index into the tide list given to the constructor and writes that record's time, height
 * and level text into the layout's single TextView. getOffset then places the popup above the
 * point. With the two-argument constructor the list stays null, so the lookup throws inside the
 * try block and the previous text is kept.
 */
package com.zenvatra.yntx.widget.tide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.TideDataList;

import java.util.List;

/**
 * chart 详细情况的标记view
 */
@SuppressLint("ViewConstructor")
public class DetailsMarkerView extends MarkerView {
    TextView textView; //标记的view

    //提示框的文案
    List<TideDataList> tideDataLists;

    /**
     * @param context
     * @param layoutResource 布局文件
     */
    public DetailsMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        textView = findViewById(R.id.tv_details_marker);
    }

    /**
     * @param context
     * @param layoutResource 布局文件
     * @param tideDataLists  提示框的文案
     */
    public DetailsMarkerView(Context context, int layoutResource, List<TideDataList> tideDataLists) {
        super(context, layoutResource);
        this.tideDataLists = tideDataLists;
        textView = findViewById(R.id.tv_details_marker);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) { // 标记view显示的内容
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The float x is truncated to an index: x = 3.0 reads record 3. This matches because
            // MyLineChartBase builds the tide entries with x equal to the list index. An index
            // outside the list throws and is caught below.
            stringBuilder.append(tideDataLists.get((int) e.getX()).getTideTime()).append("  ");
            stringBuilder.append(tideDataLists.get((int) e.getX()).getTideData()).append("  ");
            stringBuilder.append(tideDataLists.get((int) e.getX()).getTideLevelStr());
            textView.setText(stringBuilder.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The base call comes after the text is set, so the MarkerView measures and lays itself
        // out around the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() { // 为了使标志位于点的中上方,可以使用getOffset()来移动标签
        // Integer halving is used: a 200 by 80 view gives an offset of (-100, -80), which centres
        // it horizontally with its bottom edge on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }


}
