// Stand-in for MPAndroidChart 3's chart description (not served): kept, not drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
