/*
 * LineChart whose renderer is always a TideHeightCharRenderer. The library's constructors run init
 * with both data fields still null, which picks the renderer without overlay data. setEntriesTides
 * stores the low-tide points and the sun and moon positions, then runs init again so a renderer
 * built with them replaces the old one. onTouchEvent keeps an enclosing scrolling parent from
 * taking over horizontal drags.
 */
package com.zenvatra.yntx.widget.tide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

public class MyLineChart extends LineChart {

    private List<EntriesTide> entriesTides;
    private SunriseAndSunsetBean sunriseAndSunsetBean;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置TideHeightCharRenderer 图表渲染器
     *
     * @param entriesTides  潮汐关键点数据
     * @param sunriseAndSunsetBean 日出日落、月出月落数据
     */
    public void setEntriesTides(List<EntriesTide> entriesTides, SunriseAndSunsetBean sunriseAndSunsetBean) {
        // The list reference is kept, not copied, so MyLineChartBase clearing and refilling its
        // list changes what this chart holds.
        this.entriesTides = entriesTides;
        this.sunriseAndSunsetBean = sunriseAndSunsetBean;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
     public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move event tells the parent not to intercept, so a surrounding scroll view does
            // not steal the drag while the highlight follows the finger.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
     }

    /**
     * 重写Init函数传入 TideHeightCharRenderer 对象
     */
    @Override
    protected void init() { // 初始化
        super.init();
        // Both values must be non-null to get the overlay renderer; if either is null, the plain
        // constructor is used.
        if (entriesTides != null && sunriseAndSunsetBean != null) {
            // This is built after super.init(), so it receives the animator and viewport handler
            // as they are after that call and replaces the LineChartRenderer that super.init()
            // installs.
            mRenderer = new TideHeightCharRenderer(this, mAnimator, mViewPortHandler, entriesTides, sunriseAndSunsetBean);
        } else {
            mRenderer = new TideHeightCharRenderer(this, mAnimator, mViewPortHandler);
        }
    }
}
