/*
 * Draws extra overlays on a tide-height line chart after the standard value labels. These are
 * marked tide points with their time and height, sun and moon rise/set icons with times, a
 * sea-level label taken from the right axis's first limit line, and tick marks labelled 00:00,
 * 12:00 and 24:00. drawValues is the only entry point, and each helper maps chart values to pixels
 * through the transformer of the first data set, so positions follow the axis ranges. The helpers
 * share paintText and change its colour, alignment and size, so call order and what each helper
 * leaves on that paint matter.
 */
package com.zenvatra.yntx.widget.tide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;

import java.util.List;

/**
 * 潮高自定义折线图的渲染器
 */
public class TideHeightCharRenderer extends LineChartRenderer {

    /**
     * Fill colour is set per point in drawLowPoint: red for tide points, teal for the rest.
     */
    private Paint paintCircular;
    /**
     * White fill drawn under paintCircular so each marker gets a white ring.
     */
    private Paint paintExternalCircular;
    private Paint paintText;
    /**
     * Gates every overlay in drawValues; the library's own value labels are drawn either way.
     */
    private boolean isShowHLPoint = true;

    private List<EntriesTide> entriesTides;//该页面需要的高低潮数据
    private SunriseAndSunsetBean sunriseAndSunsetBean;//日出日落数据
    /**
     * In dp; converted to pixels at 68 and again at 212, where drawSeaLevel restores it after
     * using 9dp.
     */
    float textSize = 10f;

    /**
     * Holds only the icon being drawn; each icon is recycled right after use and the field is
     * nulled at the end of drawSunrise.
     */
    Bitmap bitmap;

    /**
     * With this constructor alone both data fields stay null, so drawValues draws only the sea
     * level and ticks.
     */
    TideHeightCharRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        initView();
    }

    TideHeightCharRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, List<EntriesTide> entriesTides) {
        this(chart, animator, viewPortHandler);
        this.entriesTides = entriesTides;
    }

    TideHeightCharRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, List<EntriesTide> entriesTides, SunriseAndSunsetBean sunriseAndSunsetBean) {
        this(chart, animator, viewPortHandler, entriesTides);
        this.entriesTides = entriesTides;
        this.sunriseAndSunsetBean = sunriseAndSunsetBean;
    }


    //初始化画笔等
    private void initView() {
        paintCircular  = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintExternalCircular  = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG );

        paintCircular.setStyle(Paint.Style.FILL);
        paintExternalCircular.setStyle(Paint.Style.FILL);
        paintExternalCircular.setColor(Color.WHITE);

        // Utils.convertDpToPixel turns the 10dp value into pixels for the current screen density.
        paintText.setTextSize(Utils.convertDpToPixel(textSize));
        paintText.setColor(Color.parseColor("#283349"));
    }

    public void setShowHLPoint(boolean showHLPoint) {
        isShowHLPoint = showHLPoint;
    }

    //重写绘制数值
    @Override
    public void drawValues(Canvas canvas) {
        // The superclass runs first so these overlays are painted on top of the library's value
        // labels.
        super.drawValues(canvas);

        if (isShowHLPoint) {
            // get the first data sets so we can determine the entry position & size data sets
            LineDataSet set = (LineDataSet) mChart.getLineData().getDataSetByIndex(0);
            // get the transformer to transform the chart ui
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // Each data source is optional, and its drawing is skipped when null.
            if (entriesTides != null) {
                drawLowPoint(trans, canvas);
            }
            if (sunriseAndSunsetBean != null) {
                drawSunrise(trans, canvas);
            }
            drawSeaLevel(trans, canvas);
        }

    }

    private void drawSunrise(Transformer trans, Canvas canvas) {
        // Requires the chart to be a MyLineChart, or the cast throws. Every offset below is in
        // right-axis value units above or below axisMin, so spacing scales with the axis range.
        float axisMin = ((MyLineChart) mChart).getAxisRight().getAxisMinimum();
        paintText.setTextAlign(Paint.Align.LEFT);
        paintText.setColor(Color.parseColor("#6F7E9F"));

        //绘制moonset
        if (sunriseAndSunsetBean.getMoonSetTimex() > -10) {
            // Reached only when the moonset x exceeds -10. drawBitmap puts the icon's top-left
            // corner at (x, axisMin + 25), and the time text sits on a baseline at axisMin + 13,
            // moved right by the icon width plus 3dp so it starts beside the icon.
            bitmap = BitmapFactory.decodeResource(BaseApplication.getApp().getResources(), R.mipmap.wea_icon_moonset);
            MPPointD iconPoint = trans.getPixelForValues(sunriseAndSunsetBean.getMoonSetTimex(), axisMin + 25);
            canvas.drawBitmap(bitmap, (float) iconPoint.x, (float) iconPoint.y, new Paint());

            MPPointD textPoint = trans.getPixelForValues(sunriseAndSunsetBean.getMoonSetTimex(), axisMin + 13);
            canvas.drawText(sunriseAndSunsetBean.getMoonSetTime(), (float) textPoint.x + bitmap.getWidth() + Utils.convertDpToPixel(3), (float) textPoint.y, paintText);
            // The decoded icon is not reused, so its pixel memory is released straight away.
            bitmap.recycle();
        }
        //绘制sunrise
        if (sunriseAndSunsetBean.getSunRiseTimex() > -10) {
            // Sun icons sit lower than moon icons, at axisMin - 5. Their text baseline is 10dp
            // below the icon's top edge instead of a second chart value.
            bitmap = BitmapFactory.decodeResource(BaseApplication.getApp().getResources(), R.mipmap.wea_icon_sunrise);
            MPPointD iconPoint = trans.getPixelForValues(sunriseAndSunsetBean.getSunRiseTimex(), axisMin - 5);
            canvas.drawBitmap(bitmap, (float) iconPoint.x, (float) iconPoint.y, new Paint());

            canvas.drawText(sunriseAndSunsetBean.getSunRiseTime(), (float) iconPoint.x + bitmap.getWidth() + Utils.convertDpToPixel(3), (float) iconPoint.y + Utils.convertDpToPixel(10), paintText);
            bitmap.recycle();
        }
        //绘制moonrise
        if (sunriseAndSunsetBean.getMoonRiseTimex() > -10) {
            bitmap = BitmapFactory.decodeResource(BaseApplication.getApp().getResources(), R.mipmap.wea_icon_moonrise);
            MPPointD iconPoint = trans.getPixelForValues(sunriseAndSunsetBean.getMoonRiseTimex(), axisMin + 25);
            canvas.drawBitmap(bitmap, (float) iconPoint.x, (float) iconPoint.y, new Paint());
            MPPointD textPoint = trans.getPixelForValues(sunriseAndSunsetBean.getMoonRiseTimex(), axisMin + 13);
            canvas.drawText(sunriseAndSunsetBean.getMoonRiseTime(), (float) textPoint.x + bitmap.getWidth() + Utils.convertDpToPixel(3), (float) textPoint.y, paintText);
            bitmap.recycle();
        }
        //绘制sunset
        if (sunriseAndSunsetBean.getSunSetTimex() > -10) {
            bitmap = BitmapFactory.decodeResource(BaseApplication.getApp().getResources(), R.mipmap.wea_icon_sunset);

            MPPointD iconPoint = trans.getPixelForValues(sunriseAndSunsetBean.getSunSetTimex(), axisMin - 5);
            canvas.drawBitmap(bitmap, (float) iconPoint.x, (float) iconPoint.y, new Paint());

            canvas.drawText(sunriseAndSunsetBean.getSunSetTime(), (float) iconPoint.x + bitmap.getWidth() + Utils.convertDpToPixel(3), (float) iconPoint.y + Utils.convertDpToPixel(10), paintText);
            bitmap.recycle();
        }

        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;

    }

    /*
    绘制高、低潮点
     */
    private void drawLowPoint(Transformer trans, Canvas canvas) {
        // The labels' own colour; drawSunrise and drawSeaLevel leave the shared paint grey.
        paintText.setColor(Color.parseColor("#283349"));
        // Skips the first and last entries, so a list with fewer than three entries draws no
        // markers.
        for (int i = 1; i < entriesTides.size() - 1; i++) {
            EntriesTide entriesTide = entriesTides.get(i);
            MPPointD point = trans.getPixelForValues(entriesTide.getX(), entriesTide.getY());
            // Tide points get labels above the marker (time 18dp up, height 8dp up). Other points
            // get them below (time 14dp down, height 24dp down), which keeps the text clear of the
            // curve.
            if (entriesTide.isTidePoint()) {
                paintCircular.setColor(Color.parseColor("#FF6573"));
                paintText.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(entriesTide.getTideTime(), (float) point.x, (float) point.y - Utils.convertDpToPixel(18), paintText);
                // The height is truncated, not rounded: a y of 245.8 prints as "245".
                canvas.drawText(String.valueOf((int) entriesTide.getY()), (float) point.x, (float) point.y - Utils.convertDpToPixel(8), paintText);
            } else {

                paintCircular.setColor(Color.parseColor("#47D6C2"));
                paintText.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(entriesTide.getTideTime(), (float) point.x, (float) point.y + Utils.convertDpToPixel(14), paintText);
                canvas.drawText(String.valueOf((int) entriesTide.getY()), (float) point.x, (float) point.y + Utils.convertDpToPixel(24), paintText);


            }
            // The white 6dp circle must come first. The 4dp coloured circle then covers its centre
            // and leaves a 2dp ring; swapping the two calls hides the ring.
            canvas.drawCircle((float) point.x, (float) point.y, Utils.convertDpToPixel(6), paintExternalCircular);
            canvas.drawCircle((float) point.x, (float) point.y, Utils.convertDpToPixel(4), paintCircular);

        }

    }

    /**
     * 绘制海平面
     */
    private void drawSeaLevel(Transformer trans, Canvas canvas) {
        // A new paint for the tick lines on each call. setStrokeWidth(2) is in pixels, not dp.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#6F7E9F"));
        paint.setAntiAlias(true);//是否抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);//设置笔店为圆形
        paint.setStrokeWidth(2);
        // The sea-level label uses 9dp text; the size goes back to textSize at 212 before the hour
        // labels.
        paintText.setTextSize(Utils.convertDpToPixel(9));
        paintText.setColor(Color.parseColor("#35476B"));

        //根据海平面的数字计算出位置绘制文字
        YAxis axisRight = ((MyLineChart) mChart).getAxisRight();
        List<LimitLine> lines = axisRight.getLimitLines();
        // Only the first limit line is read. With none, the label is skipped but the ticks are
        // still drawn.
        if (lines != null && lines.size() != 0) {
            float limitY = lines.get(0).getLimit();
            // At x = 0 with right alignment the number ends at the chart's left edge, and limitY -
            // 3 puts it just below the line. String.valueOf on a float keeps the decimal, so 150f
            // prints "150.0".
            MPPointD valuePoint = trans.getPixelForValues(0, limitY - 3);
            paintText.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(limitY), (float) valuePoint.x, (float) valuePoint.y, paintText);

            paintText.setTextAlign(Paint.Align.LEFT);

            // Left-aligned at x = 142, so the caption starts near the right-hand tick at 143.
            MPPointD captionPoint = trans.getPixelForValues(142, limitY - 3);
            canvas.drawText("海平面", (float) captionPoint.x, (float) captionPoint.y, paintText);
        }
        //下面画0h、12h、24h的刻度线
        //画x轴为零
        float axisMin = axisRight.getAxisMinimum();
        // Each tick rises 2dp from the axis floor.
        MPPointD zeroTick = trans.getPixelForValues(0, axisMin);
        canvas.drawLine((float) zeroTick.x, (float) zeroTick.y, (float) zeroTick.x, (float) zeroTick.y - Utils.convertDpToPixel(2), paint);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setColor(Color.parseColor("#6F7E9F"));

        paintText.setTextSize(Utils.convertDpToPixel(textSize));
        // Hour labels are anchored at axisMin - 5 and pushed a further 10dp down, the same
        // placement as the sunrise and sunset times.
        MPPointD zeroLabel = trans.getPixelForValues(0, axisMin - 5);
        canvas.drawText("00:00", (float) zeroLabel.x, (float) zeroLabel.y + Utils.convertDpToPixel(10), paintText);

        // 72 sits about halfway along the 0 to 143 span (143 / 2 = 71.5), which is why it carries
        // the 12:00 label.
        MPPointD noonTick = trans.getPixelForValues(72, axisMin);
        canvas.drawLine((float) noonTick.x, (float) noonTick.y, (float) noonTick.x, (float) noonTick.y - Utils.convertDpToPixel(2), paint);
        MPPointD noonLabel = trans.getPixelForValues(72, axisMin - 5);
        canvas.drawText("12:00", (float) noonLabel.x, (float) noonLabel.y + Utils.convertDpToPixel(10), paintText);

        // 143 is the rightmost tick, the same x that the caption at 200 stops one short of.
        MPPointD endTick = trans.getPixelForValues(143, axisMin);
        canvas.drawLine((float) endTick.x, (float) endTick.y, (float) endTick.x, (float) endTick.y - Utils.convertDpToPixel(2), paint);
        MPPointD endLabel = trans.getPixelForValues(143, axisMin - 5);
        canvas.drawText("24:00", (float) endLabel.x, (float) endLabel.y + Utils.convertDpToPixel(10), paintText);


    }


}
