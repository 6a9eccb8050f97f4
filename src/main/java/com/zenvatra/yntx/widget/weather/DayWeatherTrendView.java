/*
 * Builds all of its content in the constructor: a row of fifteen inflated day views, each one
 * day-width wide, stacked above a TemperatureCurveView exactly fifteen day-widths wide, inside the
 * scrolling parent. Callers fill the day views through getAllViews and the curve through
 * getTemperatureCurve. The curve splits its width evenly among the days it is given, so its points
 * sit under the day views only when it gets fifteen days.
 */
package com.zenvatra.yntx.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.widget.scrollview.HwxHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The 15-day strip: a row of day views (week, date, weather icon and text) above the temperature
 * curves, scrolled sideways. Day view i and curve column i show the list's day i.
 */
public class DayWeatherTrendView extends HwxHorizontalScrollView {

    private static final int DAYS = 15;

    private final List<View> mViews = new ArrayList<>();
    private final TemperatureCurveView mTemperatureCurve;

    public DayWeatherTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        int dayWidth = getResources().getDimensionPixelSize(R.dimen.weather_trend_day_width);
        LinearLayout days = new LinearLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < DAYS; i++) {
            // Inflating against the row with attachToRoot false resolves the item root's layout
            // attributes without adding it; addView then sets its width to dayWidth.
            View view = inflater.inflate(R.layout.item_day_weather_trend, days, false);
            days.addView(view, new LinearLayout.LayoutParams(dayWidth, LayoutParams.WRAP_CONTENT));
            mViews.add(view);
        }
        mTemperatureCurve = new TemperatureCurveView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(days);
        content.addView(mTemperatureCurve, new LinearLayout.LayoutParams(dayWidth * DAYS,
                getResources().getDimensionPixelSize(R.dimen.weather_trend_curve_height)));
        // One content child holds both rows, so the day views and the curve scroll together.
        addView(content);
    }

    public List<View> getAllViews() {
        return mViews;
    }

    public TemperatureCurveView getTemperatureCurve() {
        return mTemperatureCurve;
    }
}
