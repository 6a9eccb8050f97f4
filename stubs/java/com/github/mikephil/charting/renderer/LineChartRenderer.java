// Stand-in for MPAndroidChart 3's line renderer (not served): draws each data set's line, its value texts and the highlight line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer {
    protected LineDataProvider mChart;
    protected ViewPortHandler mViewPortHandler;
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9));
    }

    public void drawData(Canvas canvas) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            Path path = new Path();
            MPPointD previous = null;
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                MPPointD point = trans.getPixelForValues(entry.getX(), entry.getY());
                if (previous == null) {
                    path.moveTo((float) point.x, (float) point.y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float middle = (float) (previous.x + point.x) / 2;
                    path.cubicTo(middle, (float) previous.y, middle, (float) point.y, (float) point.x, (float) point.y);
                } else {
                    path.lineTo((float) point.x, (float) point.y);
                }
                if (set.isDrawCirclesEnabled()) {
                    // Each circle is a filled 4 dp dot drawn while the path is built, so the line
                    // stroked afterwards lies over it; MPAndroidChart draws circles after the
                    // lines, with its own radius, colours and hole.
                    canvas.drawCircle((float) point.x, (float) point.y, Utils.convertDpToPixel(4), mRenderPaint);
                }
                previous = point;
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(path, mRenderPaint);
        }
    }

    public void drawValues(Canvas canvas) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mValuePaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                MPPointD point = trans.getPixelForValues(entry.getX(), entry.getY());
                // The raw float is printed, so 3 shows as "3.0"; MPAndroidChart formats values
                // through the data set's value formatter.
                canvas.drawText(String.valueOf(entry.getY()), (float) point.x, (float) point.y - Utils.convertDpToPixel(5), mValuePaint);
            }
        }
    }

    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1));
        for (Highlight highlight : indices) {
            ILineDataSet set = mChart.getLineData().getDataSetByIndex(highlight.getDataSetIndex());
            MPPointD point = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(highlight.getX(), highlight.getY());
            mRenderPaint.setColor(set.getHighLightColor());
            // Only a vertical line through the entry is drawn, 1 dp wide; MPAndroidChart by
            // default also draws the horizontal highlight line.
            canvas.drawLine((float) point.x, mViewPortHandler.contentTop(), (float) point.x, mViewPortHandler.contentBottom(), mRenderPaint);
        }
    }
}
