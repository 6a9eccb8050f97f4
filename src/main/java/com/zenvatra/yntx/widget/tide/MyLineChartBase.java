/*
 * Turns one HwxSiteTideDataVo into the tide chart in two phases. Setting the data runs data():
 * tide samples become entries with x equal to their list index, and each low-tide time becomes a
 * point at the index of the sample interval containing it. Sun and moon times become x positions
 * of that interval index minus two, and the points and times go to MyLineChart for its renderer.
 * show() then runs dataView(), which builds two datasets, the axes, a dashed sea-level line and a
 * DetailsMarkerView over the same tide list. The fields entries, lowTideEntries, min and seaLevel
 * carry state from the first phase to the second.
 */
package com.zenvatra.yntx.widget.tide;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.LowTideVoList;
import com.zenvatra.yntx.module.bean.TideDataList;
import com.zenvatra.yntx.utlis.DateUtils;
import com.zenvatra.yntx.utlis.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据设置
 */
public class MyLineChartBase {
    private static final String TAG = "Main3Activity";
    /**
     * One list instance reused for every day; data() clears it and refills it, and MyLineChart
     * keeps this same reference.
     */
    private List<EntriesTide> entriesTides = new ArrayList<>();
    /**
     * Lowest tide value, 0 without tide data. xyDataView() puts the axis floor 50 below it.
     */
    Float min = 0.0f;
    /**
     * Y value of the dashed limit line drawn by seaLevelLine, taken from the data on each data()
     * call.
     */
    int seaLevel = 0;
    private Context context;
    private HwxSiteTideDataVo hwxSiteTideDataVo;
    /**
     * Null means no day is set and show() draws nothing; an empty list means a day without tide
     * samples.
     */
    private List<Entry> entries;
    /**
     * Low-tide points with x at the start index of the interval containing their time; this
     * becomes the second dataset.
     */
    private List<Entry> lowTideEntries;
    private SunriseAndSunsetBean sunriseAndSunsetBean;
    private MyLineChart mLineChart;

    /**
     * The day is taken as setHwxSiteTideDataVo takes it.
     */
    public MyLineChartBase(Context context, MyLineChart mLineChart, HwxSiteTideDataVo hwxSiteTideDataVo) {
        this.mLineChart = mLineChart;
        this.context = context;
        setHwxSiteTideDataVo(hwxSiteTideDataVo);
    }

    /**
     * Nothing else calls dataView, so after every setHwxSiteTideDataVo the caller must call show()
     * again to see the new day.
     */
    public void show() {
        // entries is set to a list by every data() call and cleared with the day, so this only
        // skips drawing without data.
        if (entries != null) {
            dataView();
        }
    }

    public void setHwxSiteTideDataVo(HwxSiteTideDataVo hwxSiteTideDataVo) {
        // A null day only clears entries; the chart keeps the renderer data from the last non-null
        // day.
        if (hwxSiteTideDataVo == null) {
            this.hwxSiteTideDataVo = hwxSiteTideDataVo;
            entries = null;
        } else {
            this.hwxSiteTideDataVo = null;
            this.hwxSiteTideDataVo = hwxSiteTideDataVo;
            data();
        }
    }

    /**
     * 数据格式
     */
    private void data() {
        // Cleared rather than replaced because MyLineChart holds a reference to this same list.
        entriesTides.clear();
        List<TideDataList> tideDataLists = new ArrayList<>();
        // A fresh bean is created per call, so x positions matched for an earlier day are not
        // carried over.
        sunriseAndSunsetBean = new SunriseAndSunsetBean();
        sunriseAndSunsetBean.setSunSetTime(hwxSiteTideDataVo.getSunSetTime());
        sunriseAndSunsetBean.setSunRiseTime(hwxSiteTideDataVo.getSunRiseTime());
        sunriseAndSunsetBean.setMoonRiseTime(hwxSiteTideDataVo.getMoonRiseTime());
        sunriseAndSunsetBean.setMoonSetTime(hwxSiteTideDataVo.getMoonSetTime());
        seaLevel = hwxSiteTideDataVo.getSeaLevel();
        entries = new ArrayList<>();
        // A null or empty sample list leaves entries empty and tideDataLists empty; the interval
        // loops below then run zero times, because size() - 1 is -1.
        if (hwxSiteTideDataVo.getTideDataList() != null && hwxSiteTideDataVo.getTideDataList().size() != 0) {
            tideDataLists.clear();
            tideDataLists.addAll(hwxSiteTideDataVo.getTideDataList());

            for (int i = 0; i < tideDataLists.size(); i++) {
                // The x value is the sample index, which DetailsMarkerView uses to look the record
                // up again.
                entries.add(new Entry(i, tideDataLists.get(i).getTideData()));
            }
        }

        // Heights 120, 85 and 140 give min = 85; with no samples, min is 0.
        min = entries.isEmpty() ? 0f : entries.get(0).getY();
        for (Entry entry : entries) {
            if (min > entry.getY()) {
                min = entry.getY();
            }
        }

        lowTideEntries = new ArrayList<>();
        if (hwxSiteTideDataVo.getLowTideVoList() != null && hwxSiteTideDataVo.getLowTideVoList().size() != 0) {
            Position.getInstance().setSiteIdentify(hwxSiteTideDataVo.getLowTideVoList().get(0).getSiteIdentify());
            for (LowTideVoList lowTideVoList : hwxSiteTideDataVo.getLowTideVoList()) {
                // Times are expected as "HH:mm". Integer.valueOf throws NumberFormatException on
                // anything else, and nothing here catches it, so it leaves the constructor or the
                // setter.
                String[] lowTideTime = lowTideVoList.getTideTime().split(":");

                for (int j = 0; j < tideDataLists.size() - 1; j++) {
                    String[] startTime = tideDataLists.get(j).getTideTime().split(":");
                    String[] endTime = tideDataLists.get(j + 1).getTideTime().split(":");
                    // If the low-tide time equals the start of an interval other than the first,
                    // scanning stops before that interval is tested, so a time on a sample
                    // boundary is not matched again for the interval starting there.
                    if (j > 0 && lowTideTime[0].equals(startTime[0]) && lowTideTime[1].equals(startTime[1])) {
                        break;
                    }
                    if (DateUtils.isCurrentInTimeScope(Integer.valueOf(lowTideTime[0]), Integer.valueOf(lowTideTime[1]),
                            Integer.valueOf(startTime[0]), Integer.valueOf(startTime[1]),
                            Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]))) {
                        // A low tide at 06:10 between samples 3 (06:00) and 4 (06:30) gets x = 3,
                        // the interval's start index, and its own height as y.
                        lowTideEntries.add(new Entry(j, lowTideVoList.getTideData()));
                        // The constant comes first, so a null level gives false instead of
                        // throwing.
                        entriesTides.add(new EntriesTide(
                                "1".equals(lowTideVoList.getTidePointLevel()),
                                j, lowTideVoList.getTideData(), lowTideVoList.getTideTime()));
                    }
                }
            }
        }
        // Each sun and moon time gets the start index of its interval minus two: a sunset between
        // samples 20 and 21 gives x = 18, and one in the first interval gives -2. Each later match
        // overwrites an earlier one.
        for (int i = 0; i < tideDataLists.size() - 1; i++) {
            String[] startTime = tideDataLists.get(i).getTideTime().split(":");
            String[] endTime = tideDataLists.get(i + 1).getTideTime().split(":");
            // TextUtils.isEmpty also covers null, so a missing time is skipped rather than split.
            if (!TextUtils.isEmpty(sunriseAndSunsetBean.getSunSetTime())) {
                String[] time = sunriseAndSunsetBean.getSunSetTime().split(":");
                if (DateUtils.isCurrentInTimeScope(Integer.valueOf(time[0]), Integer.valueOf(time[1]),
                        Integer.valueOf(startTime[0]), Integer.valueOf(startTime[1]),
                        Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]))) {
                    sunriseAndSunsetBean.setSunSetTimex(i - 2);
                }
            }

            if (!TextUtils.isEmpty(sunriseAndSunsetBean.getSunRiseTime())) {
                String[] time = sunriseAndSunsetBean.getSunRiseTime().split(":");
                if (DateUtils.isCurrentInTimeScope(Integer.valueOf(time[0]), Integer.valueOf(time[1]),
                        Integer.valueOf(startTime[0]), Integer.valueOf(startTime[1]),
                        Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]))) {
                    sunriseAndSunsetBean.setSunRiseTimex(i - 2);
                }
            }

            if (!TextUtils.isEmpty(sunriseAndSunsetBean.getMoonRiseTime())) {
                String[] time = sunriseAndSunsetBean.getMoonRiseTime().split(":");
                if (DateUtils.isCurrentInTimeScope(Integer.valueOf(time[0]), Integer.valueOf(time[1]),
                        Integer.valueOf(startTime[0]), Integer.valueOf(startTime[1]),
                        Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]))) {
                    sunriseAndSunsetBean.setMoonRiseTimex(i - 2);
                }
            }

            if (!TextUtils.isEmpty(sunriseAndSunsetBean.getMoonSetTime())) {
                String[] time = sunriseAndSunsetBean.getMoonSetTime().split(":");
                if (DateUtils.isCurrentInTimeScope(Integer.valueOf(time[0]), Integer.valueOf(time[1]),
                        Integer.valueOf(startTime[0]), Integer.valueOf(startTime[1]),
                        Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]))) {
                    sunriseAndSunsetBean.setMoonSetTimex(i - 2);
                }
            }
        }

        // This runs the chart's init again, which in MPAndroidChart recreates axes, legend and
        // renderers, so all styling is applied later in dataView.
        mLineChart.setEntriesTides(entriesTides, sunriseAndSunsetBean);
    }

    /**
     * 图表中心数据设置
     */
    private void dataView() {
        Legend legend = mLineChart.getLegend(); //图注
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);

        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description); //设置右下角的描述

        // This line is transparent and serves only as the touch target: highlights land on it, and
        // its x index drives the marker text.
        LineDataSet tideSet = new LineDataSet(entries, ""); //第一条线的数据
        tideSet.setColor(Color.TRANSPARENT); //设置线的颜色
        tideSet.setDrawCircles(false); //是否在折点位置画一个圆
        tideSet.setLineWidth(1f); //线宽
        tideSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //设置高亮
        tideSet.setHighLightColor(context.getResources().getColor(R.color.tv_coupon));

        // May be empty when the day has no low-tide records; the chart then shows only the overlay
        // renderer's content on this set's space.
        LineDataSet lowTideSet = new LineDataSet(lowTideEntries, "");//第二条线的数据
        lowTideSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lowTideSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lowTideSet.setColor(context.getResources().getColor(R.color.color_6f7e9f));
        lowTideSet.setDrawCircles(false);
        lowTideSet.setLineWidth(1.2f);
        // Highlight is off for this set, so a touch always resolves to tideSet.
        lowTideSet.setHighlightEnabled(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(tideSet);
        dataSets.add(lowTideSet);
        LineData data = new LineData(dataSets);

        // 设置数据
        data.setDrawValues(false);  //表中是否绘制值文本
        mLineChart.setScaleEnabled(false); //是否可以缩放
        mLineChart.setDoubleTapToZoomEnabled(false);
        // Data is set before xyDataView, so the axis settings there apply to the ranges computed
        // from these datasets.
        mLineChart.setData(data);

        xyDataView();//XY轴

        seaLevelLine();

        // The marker gets the data object's own tide list, whose order matches the x indices in
        // entries. If that list is null, the marker's lookup throws and is caught there.
        DetailsMarkerView markerView = new DetailsMarkerView(context, R.layout.item_details_marker, hwxSiteTideDataVo.getTideDataList());
        markerView.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(markerView); // Set the marker to the chart
        // update
        mLineChart.invalidate();
    }


    /**
     * XY轴数据设置
     */
    private void xyDataView() {
        float floor;
        // The floor sits 50 below the lowest height but never below 0: min 85 gives 35, and min 40
        // gives 0.
        if (min <= 50) {
            floor = 0f;
        } else {
            floor = min - 50;
        }
        // The right axis stays enabled, with its labels, line and grid all off, because
        // seaLevelLine attaches the dashed line to this axis.
        YAxis yAxisRight = mLineChart.getAxisRight();//设置Y轴
        yAxisRight.setAxisMinimum(floor);//设置Y轴最小数字
        yAxisRight.setEnabled(true);//是否启用此轴
        yAxisRight.setDrawLabels(false);//设置是否绘制Y轴上的刻度
        yAxisRight.setDrawAxisLine(false);//设置Y轴坐标线是否显示
        yAxisRight.setDrawGridLines(false);//设置是否绘制Y轴上的网格线(背景里面的横线)
        //是否绘制零线
        yAxisRight.setDrawZeroLine(false);

        /**
         * Y轴
         */
        YAxis yAxis = mLineChart.getAxisLeft();
        // Same floor as the right axis, so both axes start at the same value.
        yAxis.setAxisMinimum(floor);//设置Y轴最小数字
        yAxis.setEnabled(true);
        yAxis.setDrawLabels(false);
        yAxis.setDrawAxisLine(false);
        //设置是否绘制Y轴上的网格线
        yAxis.setDrawGridLines(false);
        //是否绘制零线
        yAxis.setDrawZeroLine(false);


        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setGranularity(1f);//刻度线最小粒度
        //设置Label数量 第二个参数设为true会精准计算
        xAxis.setLabelCount(entries.size(), true);
        xAxis.setTextColor(Color.parseColor("#6F7E9F"));//文字颜色
        xAxis.setTextSize(10f);//文字大小
        // The window is fixed and does not depend on entries.size(). The negative start leaves
        // room for sun and moon positions as low as -2, and indices above 155 fall outside the
        // view.
        xAxis.setAxisMinimum(-14f);//设置X轴最小显示的值
        xAxis.setAxisMaximum(155f);

        //是否绘制轴线
        xAxis.setDrawAxisLine(true);
        //设置是否绘制X轴上的网格线
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);//设置是否绘制X轴上的对应值(标签)
        //设置X轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


    }

    /**
     * 最大值虚线
     */
    private void seaLevelLine() {
        // Dashed horizontal line at the sea level value, the right axis's only limit line.
        mLineChart.getAxisRight().removeAllLimitLines();
        // The int sea level becomes the line's float position on the right axis.
        LimitLine limitLine = new LimitLine(seaLevel, "");
        limitLine.setLineWidth(1f); //线宽
        limitLine.setTextSize(9f); //字体大小
        limitLine.setLineColor(context.getResources().getColor(R.color.color_DCDFE8));
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        mLineChart.getAxisRight().addLimitLine(limitLine);

        // The axis holds this same LimitLine object, so setting it here after addLimitLine still
        // takes effect.
        limitLine.setEnabled(true);
    }


}
