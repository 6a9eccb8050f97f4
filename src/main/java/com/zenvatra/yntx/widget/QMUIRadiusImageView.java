/*
 * onDraw builds a rounded-rectangle path inset by half the border width and clips the normal image
 * drawing to it. It then strokes the same path as the border, so the border is centred on the clip
 * edge and stays inside the view. Each setter only stores its value and invalidates. The path and
 * rectangle are reused across draws instead of being allocated in onDraw. Without setBorderColor,
 * the border uses the Paint default colour, black.
 */
package com.zenvatra.yntx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to rounded corners, with an optional border. A radius of at least half the
 * view's size makes it round (avatars).
 */
public class QMUIRadiusImageView extends AppCompatImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mCornerRadius;
    private int mBorderWidth;

    public QMUIRadiusImageView(Context context) {
        this(context, null);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBorderWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // The radius is capped at half the shorter side: a 100×80 view with no border and radius
        // 999 gets 40.
        float radius = Math.min(mCornerRadius, Math.min(mRect.width(), mRect.height()) / 2);
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // save/restore limits the clip to the image drawing, so the border stroked afterwards is
        // not cut along its outer half.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
