// Stand-in for MPAndroidChart 3's line chart (not served): keeps data, axes, legend, description and marker; draws the lines and limit lines; a touch highlights the nearest entry and shows the marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View implements LineDataProvider {
    protected LineChartRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private XAxis mXAxis;
    private YAxis mAxisLeft;
    private YAxis mAxisRight;
    private Transformer mLeftAxisTransformer;
    private Transformer mRightAxisTransformer;
    private Legend mLegend;
    private Description mDescription;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private Entry mHighlightedEntry;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Makes fresh components and the renderer. */
    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mLegend = new Legend();
        mDescription = new Description();
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    /** Scaling and zooming are not offered. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Fits the axes to the data and the view port to the view. */
    private void prepare() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] range = mData.getRange();
        mXAxis.calculate(range[0], range[1]);
        mAxisLeft.calculate(range[2], range[3]);
        mAxisRight.calculate(range[2], range[3]);
        mLeftAxisTransformer.setValueRange(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(), mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mRightAxisTransformer.setValueRange(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(), mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub leaves the view blank, unlike MPAndroidChart, whose chart draws
        // its no-data text instead.
        if (mData == null) {
            return;
        }
        prepare();
        // Only the x axis line is drawn here; MPAndroidChart also draws the y axes' lines, their
        // labels and the grid lines.
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
            mAxisPaint.setPathEffect(null);
            mAxisPaint.setColor(Color.GRAY);
            mAxisPaint.setStrokeWidth(Utils.convertDpToPixel(1));
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
        }
        mRenderer.drawData(canvas);
        // Only the y axes' limit lines are drawn, across the full content width; MPAndroidChart
        // also draws x axis limit lines and the limit lines' labels.
        drawLimitLines(canvas, mAxisLeft, mLeftAxisTransformer);
        drawLimitLines(canvas, mAxisRight, mRightAxisTransformer);
        if (mHighlight != null) {
            mRenderer.drawHighlighted(canvas, new Highlight[]{mHighlight});
        }
        mRenderer.drawValues(canvas);
        if (mHighlight != null && mMarker != null) {
            ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            MPPointD point = getTransformer(set.getAxisDependency()).getPixelForValues(mHighlight.getX(), mHighlight.getY());
            mMarker.refreshContent(mHighlightedEntry, mHighlight);
            mMarker.draw(canvas, (float) point.x, (float) point.y);
        }
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, Transformer transformer) {
        for (LimitLine line : axis.getLimitLines()) {
            if (line.isEnabled()) {
                float y = (float) transformer.getPixelForValues(0, line.getLimit()).y;
                mAxisPaint.setColor(line.getLineColor());
                mAxisPaint.setStrokeWidth(Utils.convertDpToPixel(line.getLineWidth()));
                mAxisPaint.setPathEffect(line.getDashPathEffect());
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
            }
        }
    }

    /** A touch or drag highlights the entry nearest to it along x, among the data sets that allow highlighting. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            prepare();
            float best = Float.MAX_VALUE;
            for (int i = 0; i < mData.getDataSets().size(); i++) {
                ILineDataSet set = mData.getDataSetByIndex(i);
                for (int j = 0; set.isHighlightEnabled() && j < set.getEntryCount(); j++) {
                    Entry entry = set.getEntryForIndex(j);
                    float distance = Math.abs((float) getTransformer(set.getAxisDependency()).getPixelForValues(entry.getX(), entry.getY()).x - event.getX());
                    if (distance < best) {
                        best = distance;
                        mHighlight = new Highlight(entry.getX(), entry.getY(), i);
                        mHighlightedEntry = entry;
                    }
                }
            }
            invalidate();
        }
        return true;
    }
}
