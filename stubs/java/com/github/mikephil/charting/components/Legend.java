// Stand-in for MPAndroidChart 3's legend (not served): kept, not drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE
    }

    public void setForm(LegendForm form) {
    }
}
