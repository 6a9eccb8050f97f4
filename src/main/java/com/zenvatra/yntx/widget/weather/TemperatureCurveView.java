/*
 * Parses the day and night temperatures of each WeatherBean into two float arrays. On draw, both
 * arrays are scaled against one shared min and max, so the two curves share a vertical axis. Each
 * day gets an equal column with its point at the column centre, a dot, and a rounded label above
 * the day point or below the night point. setCubic and setDatas only store state and invalidate.
 */
package com.zenvatra.yntx.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.WeatherBean;

import java.util.List;

/**
 * The day (high) and night (low) temperature curves of a run of days, one equal column per day,
 * each point labelled with its temperature.
 */
public class TemperatureCurveView extends View {

    private final Paint mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Empty until setDatas, so onDraw draws nothing before data arrives.
     */
    private float[] mDayTemps = new float[0];
    private float[] mNightTemps = new float[0];
    private boolean mCubic;

    public TemperatureCurveView(Context context) {
        super(context);
        mDensity = getResources().getDisplayMetrics().density;
        mDayPaint.setStyle(Paint.Style.STROKE);
        mDayPaint.setStrokeWidth(2 * mDensity);
        mDayPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Copies the stroke style and width from the day paint, so only the color differs.
        mNightPaint.set(mDayPaint);
        mNightPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * true draws smooth curves, false straight lines between the days.
     */
    public void setCubic(boolean cubic) {
        mCubic = cubic;
        invalidate();
    }

    public void setDatas(List<WeatherBean> datas) {
        mDayTemps = new float[datas.size()];
        mNightTemps = new float[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            // A non-numeric or null temperature makes parsing throw after both arrays were already
            // replaced, leaving the remaining entries at 0.
            mDayTemps[i] = Float.parseFloat(datas.get(i).getDayAirTemperature());
            mNightTemps[i] = Float.parseFloat(datas.get(i).getNightAirTemperature());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDayTemps.length == 0) {
            return;
        }
        // Seeded from the first day so the loop needs no sentinel values; the loop covers both
        // arrays at once.
        float max = mDayTemps[0];
        float min = mNightTemps[0];
        for (int i = 0; i < mDayTemps.length; i++) {
            max = Math.max(max, Math.max(mDayTemps[i], mNightTemps[i]));
            min = Math.min(min, Math.min(mDayTemps[i], mNightTemps[i]));
        }
        float textSize = mTextPaint.getTextSize();
        // A negative offset puts the day labels above their points; textSize * 1.3 puts the night
        // labels below theirs, clear of the text height.
        drawCurve(canvas, mDayTemps, mDayPaint, max, min, -textSize / 2);
        drawCurve(canvas, mNightTemps, mNightPaint, max, min, textSize * 1.3f);
    }

    private void drawCurve(Canvas canvas, float[] temps, Paint paint, float max, float min, float labelOffset) {
        // Two text heights are kept free at the top and the bottom so labels on the extreme points
        // stay inside the view.
        float top = mTextPaint.getTextSize() * 2;
        float bottom = getHeight() - top;
        // A width of 700 over 7 days gives 100 px columns with points at x 50, 150 and onward.
        float step = getWidth() / (float) temps.length;
        Path path = new Path();
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < temps.length; i++) {
            float x = step * (i + 0.5f);
            // Example: max 30, min 10, top 24, bottom 176: 20° maps to 24 + 10 / 20 * 152 = 100.
            // Equal max and min draw a flat middle line and avoid dividing by zero.
            float y = max == min ? (top + bottom) / 2 : top + (max - temps[i]) / (max - min) * (bottom - top);
            if (i == 0) {
                path.moveTo(x, y);
            } else if (mCubic) {
                // Both control points sit at the midpoint x, one at each end's height, so every
                // point has a horizontal tangent and the curve does not overshoot between days.
                float controlX = (lastX + x) / 2;
                path.cubicTo(controlX, lastY, controlX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * mDensity, paint);
            canvas.drawText(Math.round(temps[i]) + "°", x, y + labelOffset, mTextPaint);
            lastX = x;
            lastY = y;
        }
        canvas.drawPath(path, paint);
    }
}
