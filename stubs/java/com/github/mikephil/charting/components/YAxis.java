// Stand-in for MPAndroidChart 3's y axis (not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    @Override
    protected float spacing() {
        return 0.1f;
    }

    /**
     * The argument is ignored here; MPAndroidChart draws a line at zero when this is enabled.
     */
    public void setDrawZeroLine(boolean enabled) {
    }
}
