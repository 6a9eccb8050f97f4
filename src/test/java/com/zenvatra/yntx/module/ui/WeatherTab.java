/*
 * Helpers that reach the weather tab the way a user does and read or drive it for tests. open
 * starts the backend, grants location, builds MainActivity and taps the weather menu, then finds
 * the WeatherFragment. tapAndOpen and returnFrom must be called as a pair: the first records the
 * launched-for-result intent in opened, and the second delivers the closed screen's result back
 * through it. The static helpers fetch tide days, compare a chart with a day, and move the clock
 * by time zone.
 */
package com.zenvatra.yntx.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.data.LineData;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.LowTideVoList;
import com.zenvatra.yntx.widget.tide.MyLineChart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The weather tab as a user reaches it (the app, then 天气), the screens it opens for a result and their way back. */
public final class WeatherTab {
    public final MainActivity main;
    public final WeatherFragment fragment;
    /**
     * Set only by tapAndOpen. returnFrom reads it, so calling returnFrom first fails on null.
     */
    private ShadowActivity.IntentForResult opened;

    private WeatherTab(MainActivity main, WeatherFragment fragment) {
        this.main = main;
        this.fragment = fragment;
    }

    /** The app started with location allowed (the stand-in locates in 舟山), then 天气 tapped. */
    public static WeatherTab open() {
        TestBackend.start();
        // Granted before MainActivity is built, so location runs at startup without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        main.findViewById(R.id.menu_weather).performClick();
        TestBackend.idle();
        // Scans the activity's fragments for the weather one. If the menu tap did not attach it,
        // open fails with an AssertionError.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeatherFragment) return new WeatherTab(main, (WeatherFragment) fragment);
        }
        throw new AssertionError("no weather tab");
    }

    public <T extends View> T view(int id) {
        // requireView throws if the fragment has no view yet, so this works only after open has
        // finished.
        return fragment.requireView().findViewById(id);
    }

    /** Taps the tab's view (its buttons take one tap per half second) and starts the screen it opens for a result. */
    public <T extends Activity> T tapAndOpen(int id, Class<T> screen) {
        // Time passes before the tap so that any earlier tap's half-second block has ended and
        // this tap is not ignored.
        TestBackend.idleFor(1);
        view(id).performClick();
        TestBackend.idle();
        // Consumes the next for-result launch from MainActivity and keeps it for returnFrom.
        opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, opened.intent).setup().get();
        TestBackend.idle();
        return activity;
    }

    /** The screen has closed: its result goes back to the tab. */
    public void returnFrom(Activity screen) {
        assertTrue(screen.isFinishing());
        // Hands MainActivity the closed screen's result code and intent, matched to the launch by
        // the recorded intent.
        shadowOf(main).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestBackend.idle();
    }

    public static HwxSiteTideDataVo tides(String date, String site) {
        return RetrofitHelper.getHwxApiService().getSiteTideDataList(date, site).blockingFirst();
    }

    /**
     * Reads the y values of one data set in entry order.
     */
    private static List<Float> heights(MyLineChart chart, int set) {
        LineData data = chart.getLineData();
        List<Float> heights = new ArrayList<>();
        for (int i = 0; i < data.getDataSetByIndex(set).getEntryCount(); i++) heights.add(data.getDataSetByIndex(set).getEntryForIndex(i).getY());
        return heights;
    }

    /** The chart shows the station's day: its heights, its highs and lows (with the day's two ends) and sea level. */
    public static void assertChartShows(MyLineChart chart, HwxSiteTideDataVo day) {
        List<Float> heights = new ArrayList<>(), extremes = new ArrayList<>();
        for (int i = 0; i < day.getTideDataList().size(); i++) heights.add((float) day.getTideDataList().get(i).getTideData());
        for (LowTideVoList extreme : day.getLowTideVoList()) extremes.add((float) extreme.getTideData());
        // A full station day has 144 points, one every 10 minutes.
        assertEquals(144, heights.size());
        // Data set 0 is the curve and data set 1 the highs and lows, both compared in list order.
        assertEquals(heights, heights(chart, 0));
        assertEquals(extremes, heights(chart, 1));
        // The first limit line on the right axis carries the sea level, compared with zero
        // tolerance.
        assertEquals(day.getSeaLevel(), chart.getAxisRight().getLimitLines().get(0).getLimit(), 0);
    }

    /** Puts the device's clock at that minute of its day by choosing its time zone (undo with TimeZone.setDefault). */
    public static void clockAt(int minuteOfDay) {
        // The current UTC minute of the day, from 0 to 1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // Picks the offset that puts local time at the target, kept in the range -720 to 719.
        // Example: at UTC 03:00 (180) with target 720, (720 − 180 + 720) mod 1440 = 1260, and 1260
        // − 720 = 540, giving GMT+09:00. At UTC 20:00 (1200) the result is 240 − 720 = -480,
        // giving GMT-08:00.
        long offset = Math.floorMod(minuteOfDay - utc + 720, 1440) - 720;
        // Builds a custom GMT±hh:mm id from the sign and absolute offset, so -480 becomes
        // GMT-08:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
