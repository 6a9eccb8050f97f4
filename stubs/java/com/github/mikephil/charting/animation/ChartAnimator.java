// Stand-in for MPAndroidChart 3's animator (not served): charts are drawn without animation.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
