// Stand-in for MPAndroidChart 3's value-to-pixel transformer (not served): maps the axes' ranges onto the view port.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xMax = 1;
    private float yMin;
    private float yMax = 1;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void setValueRange(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    /**
     * This maps values linearly onto the content area only; MPAndroidChart's transformer also
     * applies the chart's zoom and pan.
     */
    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(mViewPortHandler.contentLeft() + (x - xMin) / (xMax - xMin) * mViewPortHandler.contentWidth(),
                mViewPortHandler.contentBottom() - (y - yMin) / (yMax - yMin) * mViewPortHandler.contentHeight());
    }
}
