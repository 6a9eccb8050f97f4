// Stand-in for MPAndroidChart 3's axis base (not served): a range (set, or from the data) and limit lines; labels and grid are not drawn.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private Float mCustomMinimum;
    private Float mCustomMaximum;
    private float mAxisMinimum;
    private float mAxisMaximum = 1;
    private boolean mDrawAxisLine = true;

    /** Spacing added to each side of the data range that no custom bound replaces, as a share of that range. */
    protected abstract float spacing();

    public void calculate(float dataMin, float dataMax) {
        float space = (dataMax - dataMin) * spacing();
        mAxisMinimum = mCustomMinimum != null ? mCustomMinimum : dataMin - space;
        mAxisMaximum = mCustomMaximum != null ? mCustomMaximum : dataMax + space;
        // Equal bounds, for example every y at 5, give an axis from 5 to 6 here; MPAndroidChart's
        // calculate instead widens such a range by one on each side, from 4 to 6.
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + 1;
        }
    }

    public void setAxisMinimum(float min) {
        mCustomMinimum = min;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMaximum = max;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
