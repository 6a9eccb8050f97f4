/*
 * Tests the saved-cities screen opened from the weather tab. It covers the default city's weather,
 * adding cities through CityPickerDialogFragment, refusing a duplicate, and swipe-to-delete. It
 * also covers an add that cannot connect, a delete whose answer arrives after its row has scrolled
 * away, and picking a city to show its fifteen-day trend on the tab. add finds a city in the
 * picker by its exact text and clicks it, and can point the yntx.api.url system property at
 * another address for that one click. RxJava plugin hooks collect unhandled errors and hold the IO
 * scheduler where timing matters.
 */
package com.zenvatra.yntx.module.ui.weather;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvatra.citylibrary.CityPickerDialogFragment;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.UserCollectionCityBean;
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.module.ui.WeatherTab;
import com.zenvatra.yntx.widget.weather.DayWeatherTrendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class WeatherCityActivityTest {
    /**
     * Assumes the position is bound. findViewHolderForAdapterPosition returns null for an unbound
     * row, which would throw here.
     */
    private static View row(WeatherCityActivity cities, int position) {
        RecyclerView list = cities.findViewById(R.id.recycler_weather_city);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void add(WeatherCityActivity cities, String name) {
        // Passes the current yntx.api.url, so the picker's request goes to the normal server.
        add(cities, name, System.getProperty("yntx.api.url"));
    }

    /** 添加城市, then the city in the picker, which reaches the server at that address. */
    private static void add(WeatherCityActivity cities, String name, String server) {
        // Saves the address so it can be put back after the click.
        String url = System.getProperty("yntx.api.url");
        TestBackend.idleFor(1);
        cities.findViewById(R.id.but_weather_city).performClick();
        TestBackend.idle();
        CityPickerDialogFragment picker = (CityPickerDialogFragment) cities.getSupportFragmentManager().findFragmentByTag("CityPicker");
        RecyclerView list = picker.requireView().findViewById(R.id.cp_city_recyclerview);
        // Only children already attached to the picker's list are searched, so a city not on
        // screen is reported as not offered.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && name.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                // The property is swapped only around the click and the idle after it. The request
                // that click makes goes to server, and later requests use the saved address again.
                System.setProperty("yntx.api.url", server);
                list.getChildAt(i).performClick();
                TestBackend.idle();
                System.setProperty("yntx.api.url", url);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    private static void swipeLeft(View view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Down 5 px from the right edge, then a move and an up at x 5 on the same height, 100 ms
        // apart, give the swipe layout a leftward drag of almost its full width.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() - 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 5, y, 0));
        TestBackend.idleFor(1);
    }

    @Test
    public void citiesShowTheirWeatherAddOnceSwipeToDeleteAndPickingOneShowsIt() throws Exception {
        TestBackend.signIn("13950000004");
        WeatherTab tab = WeatherTab.open();
        WeatherCityActivity cities = tab.tapAndOpen(R.id.head_search, WeatherCityActivity.class);
        RecyclerView list = cities.findViewById(R.id.recycler_weather_city);
        // Only the default city is listed before any add.
        assertEquals(1, list.getAdapter().getItemCount());
        WeatherBean zhoushan = RetrofitHelper.getHwxApiService().fifteenDayWeather("舟山市", "浙江省").blockingFirst().get(0);
        // The name cell shows the city name and its pinyin on two lines.
        assertEquals("舟山市\nzhoushan", text(row(cities, 0), R.id.tv_weather_city_name));
        assertEquals(zhoushan.getNowDayAirTemperature(), text(row(cities, 0), R.id.tv_weather_city_temperature));

        add(cities, "宁波市");
        add(cities, "北海市");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("宁波市\nningbo", text(row(cities, 1), R.id.tv_weather_city_name));
        assertEquals("北海市\nbeihai", text(row(cities, 2), R.id.tv_weather_city_name));
        List<WeatherBean> beihai = RetrofitHelper.getHwxApiService().fifteenDayWeather("北海市", "广西壮族自治区").blockingFirst();
        assertEquals(beihai.get(0).getNowDayAirTemperature(), text(row(cities, 2), R.id.tv_weather_city_temperature));

        add(cities, "宁波市");
        // Adding a city that is already saved shows this toast and leaves three rows.
        assertEquals("城市以收藏，无法重复插入", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());

        View ningbo = row(cities, 1).findViewById(R.id.swipe_layout_collection);
        swipeLeft(ningbo);
        // A negative translation means the front layout slid left and uncovered delete_layout.
        assertTrue(ningbo.findViewById(R.id.front_layout).getTranslationX() < 0);
        ningbo.findViewById(R.id.delete_layout).performClick();
        TestBackend.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        // The server now holds two cities for the user, matching the two rows.
        assertEquals(2, RetrofitHelper.getHwxApiService().getUserCityCollection("舟山市").blockingFirst().size());

        // No connection when 青岛市 is picked: nothing is added and the screen stays.
        int closed;
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
        // add's request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        List<Throwable> crashes = new ArrayList<>(); // an error no observer takes ends the app on a device
        // Errors that reach RxJava's global handler are collected instead of thrown. An empty list
        // shows the connection failure reached an observer.
        RxJavaPlugins.setErrorHandler(crashes::add);
        add(cities, "青岛市", "http://localhost:" + closed + "/simpleWeather/");
        RxJavaPlugins.setErrorHandler(null);
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(2, list.getAdapter().getItemCount());

        // 青岛市's delete is answered once its row has been scrolled away: 青岛市 goes, no other.
        for (String code : new String[]{"370200", "350200", "460200", "310100", "110100", "210200"}) {
            RetrofitHelper.getHwxApiService().addUserConllectionCity(code).blockingFirst();
        }
        add(cities, "宁波市"); // the list reloads: 舟山 北海 青岛 厦门 三亚 上海 北京 大连 宁波
        // Position 2 in the reloaded order.
        View qingdao = row(cities, 2).findViewById(R.id.swipe_layout_collection);
        swipeLeft(qingdao);
        TestScheduler slow = new TestScheduler();
        // Every IO-scheduled request now waits on slow, so the delete's request is held until
        // triggerActions runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> slow);
        qingdao.findViewById(R.id.delete_layout).performClick();
        TestBackend.start();
        // Scrolls far enough that the deleted row's view can be reused for another city before the
        // answer arrives. The delete must still remove the city it was made for.
        list.scrollBy(0, 10000);
        slow.triggerActions();
        TestBackend.idle();
        List<String> kept = new ArrayList<>(), shown = new ArrayList<>();
        for (UserCollectionCityBean city : RetrofitHelper.getHwxApiService().getUserCityCollection("舟山市").blockingFirst()) kept.add(city.getCity());
        // Each position is scrolled into view and bound before its name is read. Only the part
        // before the newline is kept, so the screen's order compares directly with the server's.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestBackend.idle();
            shown.add(text(row(cities, i), R.id.tv_weather_city_name).split("\n")[0]);
        }
        assertEquals(kept, shown);
        // Nine cities were saved before this delete, and eight remain.
        assertEquals(8, kept.size());
        assertFalse(kept.contains("青岛市"));
        list.scrollToPosition(0);
        TestBackend.idleFor(1);
        // Tapping the front of row 1 picks that city and closes the screen.
        row(cities, 1).findViewById(R.id.front_layout).performClick();
        tab.returnFrom(cities);
        assertEquals("北海市", ((TextView) tab.view(R.id.tv_title)).getText().toString());
        assertEquals(15, beihai.size());
        DayWeatherTrendView trend = tab.view(R.id.day_weather);
        // The tab's trend view holds one child per forecast day; each day's weather text is
        // checked against the same list.
        for (int i = 0; i < 15; i++) {
            assertEquals(beihai.get(i).getDayAirWeather(), text(trend.getAllViews().get(i), R.id.tv_weather_state));
        }
        // For this city the tide tabs are empty and the tide data block is hidden.
        assertEquals(0, ((TabLayout) tab.view(R.id.tab_weather_tide)).getTabCount());
        assertEquals(View.GONE, tab.view(R.id.lay_tide_data).getVisibility());
    }
}
