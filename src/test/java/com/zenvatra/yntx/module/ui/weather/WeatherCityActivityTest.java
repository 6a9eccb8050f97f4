package com.zenvatra.yntx.module.ui.weather;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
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
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.module.ui.WeatherTab;
import com.zenvatra.yntx.widget.weather.DayWeatherTrendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherCityActivityTest {
    private static View row(WeatherCityActivity cities, int position) {
        RecyclerView list = cities.findViewById(R.id.recycler_weather_city);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 添加城市, then the city in the picker. */
    private static void add(WeatherCityActivity cities, String name) {
        TestBackend.idleFor(1);
        cities.findViewById(R.id.but_weather_city).performClick();
        TestBackend.idle();
        CityPickerDialogFragment picker = (CityPickerDialogFragment) cities.getSupportFragmentManager().findFragmentByTag("CityPicker");
        RecyclerView list = picker.requireView().findViewById(R.id.cp_city_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && name.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                TestBackend.idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    private static void swipeLeft(View view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() - 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 5, y, 0));
        TestBackend.idleFor(1);
    }

    @Test
    public void citiesShowTheirWeatherAddOnceSwipeToDeleteAndPickingOneShowsIt() {
        TestBackend.signIn("13950000004");
        WeatherTab tab = WeatherTab.open();
        WeatherCityActivity cities = tab.tapAndOpen(R.id.head_search, WeatherCityActivity.class);
        RecyclerView list = cities.findViewById(R.id.recycler_weather_city);
        assertEquals(1, list.getAdapter().getItemCount());
        WeatherBean zhoushan = RetrofitHelper.getHwxApiService().fifteenDayWeather("舟山市", "浙江省").blockingFirst().get(0);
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
        assertEquals("城市以收藏，无法重复插入", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());

        View ningbo = row(cities, 1).findViewById(R.id.swipe_layout_collection);
        swipeLeft(ningbo);
        assertTrue(ningbo.findViewById(R.id.front_layout).getTranslationX() < 0);
        ningbo.findViewById(R.id.delete_layout).performClick();
        TestBackend.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, RetrofitHelper.getHwxApiService().getUserCityCollection("舟山市").blockingFirst().size());

        TestBackend.idleFor(1);
        row(cities, 1).findViewById(R.id.front_layout).performClick();
        tab.returnFrom(cities);
        assertEquals("北海市", ((TextView) tab.view(R.id.tv_title)).getText().toString());
        assertEquals(15, beihai.size());
        DayWeatherTrendView trend = tab.view(R.id.day_weather);
        for (int i = 0; i < 15; i++) {
            assertEquals(beihai.get(i).getDayAirWeather(), text(trend.getAllViews().get(i), R.id.tv_weather_state));
        }
        assertEquals(0, ((TabLayout) tab.view(R.id.tab_weather_tide)).getTabCount());
        assertEquals(View.GONE, tab.view(R.id.lay_tide_data).getVisibility());
    }
}
