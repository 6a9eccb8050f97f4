/*
 * Robolectric test of the tide calendar opened from the weather tab. It compares the month list
 * and one month's day grid with the month data TestBackend serves, then picks the day five days
 * ahead and checks that the tab shows that day's forecast and tide chart. setUp starts the backend
 * and fixes the tab's clock; month scrolls a month row into view and text reads one field of one
 * cell, and both need the row laid out first.
 */
package com.zenvatra.yntx.widget.calendar;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.module.ui.WeatherFragment;
import com.zenvatra.yntx.module.ui.WeatherTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * The default time zone at construction, which tearDown puts back so that a change made during
     * a test does not reach the next one.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        TestBackend.start();
        // 12 × 60 sets the tab's clock to noon, counted in minutes, as far as possible from either
        // midnight.
        WeatherTab.clockAt(12 * 60); // today stays today while the test runs
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The month row of the list, laid out. */
    private static RecyclerView month(RecyclerView months, int index) {
        // Scrolling then idling lays the row out; findViewHolderForAdapterPosition gives null for
        // a row that is not laid out.
        months.scrollToPosition(index);
        TestBackend.idle();
        return months.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.recycler_tide_cycle);
    }

    private static String text(RecyclerView grid, int cell, int id) {
        return ((TextView) grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarShowsMonthsWithLunarDayAndTideAndPickingADayShowsItOnTheTab() {
        WeatherTab tab = WeatherTab.open();
        CalendarActivity calendar = tab.tapAndOpen(R.id.iv_calendar, CalendarActivity.class);
        List<TideMonthEntity> served = RetrofitHelper.getHwxApiService().getTideMonthList().blockingFirst();
        LocalDate today = LocalDate.now(), picked = today.plusDays(5);

        RecyclerView months = calendar.findViewById(R.id.recycler_month);
        int monthCount = 0;
        for (TideMonthEntity year : served) monthCount += year.getMonthList().size();
        // The adapter holds one item per month, across every year served.
        assertEquals(monthCount, months.getAdapter().getItemCount());
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月",
                ((TextView) months.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tide_date)).getText().toString());
        // The first week starts on Sunday: blanks up to today, which reads 今天.
        RecyclerView first = month(months, 0);
        // DayOfWeek runs from Monday 1 to Sunday 7, so % 7 makes Sunday 0; on a Wednesday, blanks
        // is 3, cells 0 to 2 are empty and today is cell 3.
        int blanks = today.getDayOfWeek().getValue() % 7;
        assertEquals("", text(first, 0, R.id.tv_tide_week_day));
        assertEquals(String.format("%02d", today.getDayOfMonth()), text(first, blanks, R.id.tv_tide_week_day));
        assertEquals("今天", text(first, blanks, R.id.tv_tide_week_lunar));

        // The picked day: its lunar day (or month, on 初一) and tide size as served.
        StideAstronomyEntity day = null;
        for (TideMonthEntity year : served)
            for (MonthEntity month : year.getMonthList())
                for (StideAstronomyEntity entity : month.getStideAstronomyList())
                    if (entity.getDates().equals(picked.toString())) day = entity;
        // Five days ahead may fall in the next month, whose grid is row 1 of the list.
        boolean nextMonth = picked.getMonthValue() != today.getMonthValue();
        RecyclerView grid = nextMonth ? month(months, 1) : first;
        // In the next month, cells start at the weekday of its 1st: if the 1st is a Tuesday (2),
        // the 3rd is cell 2 + 3 − 1 = 4. In this month, the picked day is five cells after today.
        int cell = nextMonth ? picked.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + picked.getDayOfMonth() - 1 : blanks + 5;
        assertEquals(String.format("%02d", picked.getDayOfMonth()), text(grid, cell, R.id.tv_tide_week_day));
        assertEquals("初一".equals(day.getLunarDay()) ? day.getLunarMouth() : day.getLunarDay(), text(grid, cell, R.id.tv_tide_week_lunar));
        assertEquals(day.getSpringTide(), text(grid, cell, R.id.tv_tide_week_spring));

        grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
        tab.returnFrom(calendar);
        // Index 5 of the fifteen-day forecast is the picked day, today being index 0; the tab's
        // temperature and positionSet must both point to it.
        WeatherBean shown = RetrofitHelper.getHwxApiService().fifteenDayWeather("舟山市", "浙江省").blockingFirst().get(5);
        assertEquals(picked.toString(), shown.getDate());
        assertEquals(shown.getDayAirTemperature() + "ºC", ((TextView) tab.view(R.id.tv_weather_hightemDegrees)).getText().toString());
        assertEquals(Collections.singleton(5), WeatherFragment.positionSet);
        TabLayout stations = tab.view(R.id.tab_weather_tide);
        // Picking a date keeps the selected station, 沈家门 (C6001), and the chart must show that
        // station's tides for the picked date.
        assertEquals("沈家门", stations.getTabAt(stations.getSelectedTabPosition()).getText().toString());
        WeatherTab.assertChartShows(tab.view(R.id.weather_DetailLineChart), WeatherTab.tides(picked.toString(), "C6001"));
    }
}
