// Stand-in for MPAndroidChart 3's unit helper (not served).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {
    public static float convertDpToPixel(float dp) {
        // The system display density is used; MPAndroidChart's Utils reads metrics set by
        // Utils.init and returns dp unchanged before that call.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
