/*
 * Tests the weather tab's display of city weather, the 15-day strip and trend, and station tide
 * charts. WeatherTab.open brings the tab up; weather and WeatherTab.tides make the same API calls
 * to get the expected values. WeatherTab.clockAt moves the device clock by changing the default
 * time zone. The zone is saved when the test is constructed and restored in tearDown, so later
 * tests see the usual clock. One test calls the chart classes directly to cover days with missing
 * or empty tide lists and a null day.
 */
package com.zenvatra.yntx.module.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.widget.tide.MyLineChart;
import com.zenvatra.yntx.widget.tide.MyLineChartBase;
import com.zenvatra.yntx.widget.weather.DayWeatherTrendView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {
    /**
     * Index-aligned with WIND_ICONS: a wind name's position here picks its icon there.
     */
    private static final List<String> WINDS = Arrays.asList("东风", "南风", "西风", "北风", "东南风", "东北风", "西南风", "西北风");
    private static final int[] WIND_ICONS = {R.mipmap.wea_icon_east, R.mipmap.wea_icon_south, R.mipmap.wea_icon_west, R.mipmap.wea_icon_north,
            R.mipmap.wea_icon_southeast, R.mipmap.wea_icon_northeast, R.mipmap.wea_icon_southwest, R.mipmap.wea_icon_northwest};
    /**
     * Captured per test instance before clockAt runs, so tearDown can undo the time-zone change.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * blockingFirst waits for the first emission, so the expected data is in hand before the
     * assertions.
     */
    static List<WeatherBean> weather(String city, String prov) {
        return RetrofitHelper.getHwxApiService().fifteenDayWeather(city, prov).blockingFirst();
    }

    private static String text(WeatherTab tab, int id) {
        return ((TextView) tab.view(id)).getText().toString();
    }

    @Test
    public void tabShowsCityWeatherAndStationTidesAndReloadsForADayOrStation() {
        // Minute 720 is 12:00, so the header shows daytime fields.
        WeatherTab.clockAt(12 * 60);
        WeatherTab tab = WeatherTab.open();
        List<WeatherBean> days = weather("舟山市", "浙江省");
        WeatherBean today = days.get(0);
        assertEquals("舟山市", text(tab, R.id.tv_title));
        assertEquals(today.getNowDayAirTemperature(), text(tab, R.id.tv_weather_degrees));
        assertEquals(today.getDayAirTemperature() + "ºC", text(tab, R.id.tv_weather_hightemDegrees));
        assertEquals(today.getNightAirTemperature() + "ºC", text(tab, R.id.tv_weather_lowtemDegrees));
        assertEquals(today.getDayAirWeather(), text(tab, R.id.tv_weather_state));
        // At noon the direction line joins the day wind direction and power with no separator.
        assertEquals(today.getDayWindDirection() + today.getDayWindPower(), text(tab, R.id.tv_weather_direction));
        RecyclerView strip = tab.view(R.id.recycler_weather_date);
        // One strip item per forecast day, fifteen in all.
        assertEquals(15, strip.getAdapter().getItemCount());
        DayWeatherTrendView trend = tab.view(R.id.day_weather);
        for (int i = 0; i < 15; i++) {
            assertEquals(days.get(i).getDate(), ((TextView) trend.getAllViews().get(i).findViewById(R.id.tv_weather_date)).getText().toString());
            assertEquals(days.get(i).getDayAirWeather(), ((TextView) trend.getAllViews().get(i).findViewById(R.id.tv_weather_state)).getText().toString());
        }
        // The 15-day button reveals the trend section that was filled above.
        tab.view(R.id.tv_15days).performClick();
        assertEquals(View.VISIBLE, tab.view(R.id.lay_weather_trend_15).getVisibility());

        TabLayout stations = tab.view(R.id.tab_weather_tide);
        assertEquals(2, stations.getTabCount());
        assertEquals("沈家门", stations.getTabAt(0).getText().toString());
        assertEquals("朱家尖", stations.getTabAt(1).getText().toString());
        MyLineChart chart = tab.view(R.id.weather_DetailLineChart);
        // C6001 is the first station tab's site; its tide day is the expected chart content.
        HwxSiteTideDataVo shenjiamen = WeatherTab.tides(today.getDate(), "C6001");
        WeatherTab.assertChartShows(chart, shenjiamen);

        // Touching the curve at noon shows that point's time, height and level.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn once before mapping, so the chart is laid out and its axes are set before values
        // are turned into pixels.
        chart.draw(new Canvas(bitmap));
        // The day has 144 points (checked in assertChartShows), one every 10 minutes. Index 72 is
        // therefore 72 × 10 = 720 minutes, or 12:00.
        MPPointD noon = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(72, shenjiamen.getTideDataList().get(72).getTideData());
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) noon.x, (float) noon.y, 0));
        // Drawn again after the touch so the highlight's marker is rendered and its text filled.
        chart.draw(new Canvas(bitmap));
        // The marker text is time, height and level string, separated by two spaces.
        assertEquals("12:00  " + shenjiamen.getTideDataList().get(72).getTideData() + "  " + shenjiamen.getTideDataList().get(72).getTideLevelStr(),
                ((TextView) chart.getMarker().findViewById(R.id.tv_details_marker)).getText().toString());

        stations.getTabAt(1).select();
        TestBackend.idle();
        // Selecting the second station reloads the same day's tides for C6002.
        WeatherTab.assertChartShows(chart, WeatherTab.tides(today.getDate(), "C6002"));

        // Choosing the fourth day reloads both the weather header and the tides for that date.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestBackend.idle();
        assertEquals(days.get(3).getDayAirTemperature() + "ºC", text(tab, R.id.tv_weather_hightemDegrees));
        // A day change resets the station tab to the first station, so the chart shows C6001
        // again.
        assertEquals(0, stations.getSelectedTabPosition());
        WeatherTab.assertChartShows(chart, WeatherTab.tides(days.get(3).getDate(), "C6001"));
    }

    @Test
    public void eachWindDirectionShowsItsOwnIcon() {
        WeatherTab.clockAt(12 * 60);
        WeatherTab tab = WeatherTab.open();
        List<WeatherBean> days = weather("舟山市", "浙江省");
        RecyclerView strip = tab.view(R.id.recycler_weather_date);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 8; i++) { // the stand-in's wind takes each direction in turn
            // Scrolling first binds the item's view holder. findViewHolderForAdapterPosition
            // returns null for an unbound position.
            strip.scrollToPosition(i);
            TestBackend.idle();
            strip.findViewHolderForAdapterPosition(i).itemView.performClick();
            TestBackend.idle();
            String wind = days.get(i).getDayWindDirection();
            seen.add(wind);
            ImageView icon = tab.view(R.id.iv_weather_direction);
            // The wind name is the failure message. A name missing from WINDS gives index -1 and
            // throws before the comparison.
            assertEquals(wind, WIND_ICONS[WINDS.indexOf(wind)], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Eight distinct winds prove every icon in the table was checked, not one icon eight
        // times.
        assertEquals(8, seen.stream().distinct().count());
    }

    @Test
    public void headerShowsDayFieldsFromSunriseToSunsetAndNightFieldsOutside() {
        // The tab opens at noon; each loop pass then sets its own clock before re-selecting today.
        WeatherTab.clockAt(12 * 60);
        WeatherBean today = weather("舟山市", "浙江省").get(0);
        // Sunrise and sunset as minutes of the day, for example 05:30 becomes 330.
        int sunrise = minutes(today.getSunBegin()), sunset = minutes(today.getSunEnd());
        WeatherTab tab = WeatherTab.open();
        RecyclerView strip = tab.view(R.id.recycler_weather_date);
        // Probes 30 minutes each side of both sunrise and sunset. With sunrise at 330, the clocks
        // 300 and 360 fall on either side of it.
        for (int clock : new int[]{sunrise - 30, sunrise + 30, sunset - 30, sunset + 30}) {
            WeatherTab.clockAt(clock);
            strip.findViewHolderForAdapterPosition(0).itemView.performClick(); // today, shown for the time now
            TestBackend.idle();
            // Day is strictly between sunrise and sunset. With sunrise at 330, clock 300 is night
            // and 360 is day.
            boolean day = clock > sunrise && clock < sunset;
            // The message names the failing time as hours and unpadded minutes, for example "at
            // 5:0" for clock 300.
            assertEquals("at " + clock / 60 + ":" + clock % 60, day ? today.getDayWindDirection() + today.getDayWindPower()
                    : today.getNightWindDirection() + today.getNightWindPower(), text(tab, R.id.tv_weather_direction));
            assertEquals(day ? today.getDayAirWeather() : today.getNightAirWeather(), text(tab, R.id.tv_weather_state));
        }
    }

    @Test
    public void chartTakesADayWithoutTidesOrNoDayAndShowsADayOnceHoweverOftenShown() {
        // A standalone chart with a fixed 720 by 400 layout, so it can be drawn without any
        // screen.
        MyLineChart chart = new MyLineChart(RuntimeEnvironment.getApplication());
        chart.layout(0, 0, 720, 400);
        Bitmap bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        // One day lacks both lists and one has them empty. This part passes as long as show and
        // draw throw nothing for either.
        for (String day : new String[]{"{\"seaLevel\":200}", "{\"seaLevel\":200,\"tideDataList\":[],\"lowTideVoList\":[]}"}) {
            new MyLineChartBase(chart.getContext(), chart, new Gson().fromJson(day, HwxSiteTideDataVo.class)).show();
            chart.draw(new Canvas(bitmap));
        }
        HwxSiteTideDataVo today = WeatherTab.tides(weather("舟山市", "浙江省").get(0).getDate(), "C6001");
        MyLineChartBase base = new MyLineChartBase(chart.getContext(), chart, today);
        base.show();
        // A second show of the same day must replace the content, not add to it.
        base.show();
        WeatherTab.assertChartShows(chart, today);
        // A single limit line proves the repeated show did not add a second sea-level line.
        assertEquals(1, chart.getAxisRight().getLimitLines().size());
        // A null day is also shown and drawn, and this passes as long as nothing throws.
        base.setHwxSiteTideDataVo(null);
        base.show();
        chart.draw(new Canvas(bitmap));
    }

    /**
     * Turns "HH:mm" into minutes of the day, for example "18:45" gives 1125. Both parts must parse
     * as integers.
     */
    private static int minutes(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
