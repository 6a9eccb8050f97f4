// Stand-in for MPAndroidChart 3's view port (not served): the chart's area less a fixed margin.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    /**
     * This stub keeps a fixed 15 dp margin on every side; MPAndroidChart sets the content offsets
     * per chart.
     */
    private final float margin = Utils.convertDpToPixel(15);
    private float chartWidth;
    private float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public float contentLeft() {
        return margin;
    }

    public float contentRight() {
        return chartWidth - margin;
    }

    public float contentTop() {
        return margin;
    }

    public float contentBottom() {
        return chartHeight - margin;
    }

    public float contentWidth() {
        return contentRight() - contentLeft();
    }

    public float contentHeight() {
        return contentBottom() - contentTop();
    }
}
