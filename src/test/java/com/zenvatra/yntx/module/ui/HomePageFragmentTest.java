/*
 * Robolectric tests of the home tab inside MainActivity: banners, the located city label, the
 * seckill strip and its countdown label, the goods list with its three filter bars, the city
 * picker and the seckill notice. Before each test TestBackend is started and location permissions
 * are granted. The location comes from the four system properties that locate sets and tearDown
 * clears, so a test that sets none gets the default location. Tests build the screen through home,
 * which idles once so the first loads land. They find HomePageFragment among the activity's
 * fragments to call it directly or to read its presenter by reflection.
 */
package com.zenvatra.yntx.module.ui;

import static com.zenvatra.yntx.TestBackend.text;
import static com.zenvatra.yntx.module.ui.GoodsViews.pick;
import static com.zenvatra.yntx.module.ui.GoodsViews.row;
import static com.zenvatra.yntx.module.ui.GoodsViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.bean.FutrueDateTime;
import com.zenvatra.yntx.module.bean.SeckillGoodsListBean;
import com.zenvatra.yntx.module.ui.boat.SpellBoatActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.module.ui.fragment_item.NullFragment;
import com.zenvatra.yntx.utlis.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Before
    public void setUp() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM. Clearing all four keys after each test
        // keeps one test's location from leaking into the next.
        for (String key : new String[]{"latitude", "longitude", "city", "province"}) System.clearProperty("baidu.location." + key);
    }

    /** The location device reports this fix. */
    private static void locate(String longitude, String latitude, String city, String province) {
        // Each test that calls this does so before building a MainActivity, so the screen built
        // afterwards sees these values.
        System.setProperty("baidu.location.longitude", longitude);
        System.setProperty("baidu.location.latitude", latitude);
        System.setProperty("baidu.location.city", city);
        System.setProperty("baidu.location.province", province);
    }

    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        return activity;
    }

    private static HomePageFragment fragment(MainActivity activity) {
        // Only the activity's top-level fragments are searched. The test fails here rather than
        // continuing with null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageFragment) return (HomePageFragment) fragment;
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void homeShowsBannersTheLocatedCityItsSeckillsAndTomorrowsGoodsAndOpensThem() throws Exception {
        locate("120.382639", "36.067082", "青岛市", "山东省");
        MainActivity activity = home();
        // The cast takes the Banner's first child as its ViewPager; 3 is the number of banner
        // pages the test expects.
        assertEquals(3, ((ViewPager) ((Banner) activity.findViewById(R.id.lure_banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("青岛市", text(activity, R.id.tv_lure_position));
        // today's running session, 700 km away, counts down to its end
        assertEquals(Collections.singletonList("东极岛外海拼船海钓"), texts(activity.findViewById(R.id.rv_seckill_goods), R.id.tv_item_seckill_goodsName));
        assertEquals("还剩", text(activity, R.id.tv_seckill_data));
        RecyclerView goods = activity.findViewById(R.id.rv_goods);
        List<String> names = texts(goods, R.id.tv_item_goods_name);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("崂山湾拼船海钓", "鲁青渔30567包船", "浙象渔60288包船出海")));
        // tv_screen_no stays GONE while the goods list has rows.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_screen_no).getVisibility());

        // Each kind of row opens its own screen: a 包船 row opens WrapBoatActivity and a 拼船 row
        // opens SpellBoatActivity. GoodsId is compared as a string.
        row(goods, R.id.tv_item_goods_name, "鲁青渔30567包船").performClick();
        Intent wrap = shadowOf(activity).getNextStartedActivity();
        assertEquals(WrapBoatActivity.class.getName(), wrap.getComponent().getClassName());
        assertEquals("106", wrap.getStringExtra("GoodsId"));
        row(goods, R.id.tv_item_goods_name, "崂山湾拼船海钓").performClick();
        Intent spell = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpellBoatActivity.class.getName(), spell.getComponent().getClassName());
        assertEquals("105", spell.getStringExtra("GoodsId"));
        assertNotNull(spell.getStringExtra("Price"));

        // pull to refresh loads the lists again and stops spinning
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_goods);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on first, as a drag would do. isRefreshing being false
        // afterwards then shows that the screen stopped it once the reload returned.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.idle();
        assertFalse(swipe.isRefreshing());
        // The same names in the same order show that the refresh replaced the rows instead of
        // appending a second copy.
        assertEquals(names, texts(goods, R.id.tv_item_goods_name));

        // a 拼船 row recycled for a 包船 shows the 包船's tags
        RecyclerView.ViewHolder recycled = goods.getChildViewHolder(row(goods, R.id.tv_item_goods_name, "崂山湾拼船海钓"));
        ((RecyclerView.Adapter) goods.getAdapter()).bindViewHolder(recycled, names.indexOf("鲁青渔30567包船"));
        // Binding must make the 包船 label group visible again rather than leave it as the 拼船 bind
        // set it.
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.lay_item_goods_bcLabel).getVisibility());
    }

    @Test
    public void eachFilterBarReloadsTheGoodsAndNoMatchShowsTheEmptyText() throws Exception {
        MainActivity activity = home();
        RecyclerView goods = activity.findViewById(R.id.rv_goods);
        activity.findViewById(R.id.fv_screen_select).performClick(); // the first tap only folds the header away
        TestBackend.idle();
        activity.findViewById(R.id.fv_screen_select).performClick();
        // pick idles after the tap, so the rows read below come from the filtered reload.
        pick("夜钓");
        assertEquals(Collections.singletonList("沈家门夜钓带鱼拼船"), texts(goods, R.id.tv_item_goods_name));
        // The select bar's label takes the text of the option that was picked.
        assertEquals("夜钓", ((TextView) activity.findViewById(R.id.fv_screen_select).findViewById(R.id.tv_filter_name)).getText().toString());

        activity.findViewById(R.id.fv_screen_select).performClick();
        pick("2天1晚");
        // With 2天1晚 nothing matches: the empty text shows, no row is attached and the
        // recommendation list is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_screen_no).getVisibility());
        assertEquals(0, goods.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_recommend_goods).getVisibility());

        activity.findViewById(R.id.fv_screen_select).performClick();
        pick("类型", "快艇-单机");
        // Choosing a type brings rows back, so the empty text is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_screen_no).getVisibility());
        activity.findViewById(R.id.fv_screen_distance).performClick();
        pick("海钓城市", "舟山");
        activity.findViewById(R.id.fv_screen_sort).performClick();
        pick("低价优先");
        // 单机 boats sail from 宁波 only
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_screen_no).getVisibility());
        activity.findViewById(R.id.fv_screen_select).performClick();
        pick("类型", "不限");
        List<String> prices = texts(goods, R.id.tv_item_goods_price);
        assertFalse(prices.isEmpty());
        // Every row must be in 舟山市, and the prices must not decrease when parsed as doubles; for
        // example 88 before 120 passes, 120 before 88 fails.
        for (String city : texts(goods, R.id.tv_item_goods_city)) assertTrue(city, city.startsWith("舟山市"));
        for (int i = 1; i < prices.size(); i++) assertTrue(prices.toString(), Double.parseDouble(prices.get(i - 1)) <= Double.parseDouble(prices.get(i)));

        // 不限 sends no category to the server
        activity.findViewById(R.id.fv_screen_select).performClick();
        pick("海钓模式", "不限");
        // mPresenter and request are private fields of the base fragment and presenter classes.
        // Reflection reads the request map of the last load and checks it holds no categoryId key.
        Field presenter = com.zenvatra.yntx.base.BaseMvpFragment.class.getDeclaredField("mPresenter");
        Field request = com.zenvatra.yntx.base.BasePresenter.class.getDeclaredField("request");
        presenter.setAccessible(true);
        request.setAccessible(true);
        assertFalse(((java.util.Map<?, ?>) request.get(presenter.get(fragment(activity)))).containsKey("categoryId"));
    }

    @Test
    public void pickingACityLabelsItAndLoadsThatCitysGoods() {
        MainActivity activity = home();
        activity.findViewById(R.id.tv_lure_position).performClick();
        TestBackend.idle();
        androidx.fragment.app.DialogFragment picker = null;
        // The city picker is a DialogFragment in the home fragment's child fragment manager. If
        // several are found, the loop keeps the last one.
        for (Fragment fragment : fragment(activity).getChildFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) picker = (androidx.fragment.app.DialogFragment) fragment;
        }
        assertNotNull(picker);
        RecyclerView cities = picker.getView().findViewById(R.id.cp_city_recyclerview);
        // This test sets no location, so the default location must appear in the picker as 舟山市.
        View located = GoodsViews.find(cities, "舟山市");
        assertNotNull(located);
        GoodsViews.find(cities, "青岛市").performClick();
        TestBackend.idle();
        assertEquals("青岛市", text(activity, R.id.tv_lure_position));
        List<String> cityOfEach = texts(activity.findViewById(R.id.rv_goods), R.id.tv_item_goods_city);
        // An empty list would pass the loop below trivially, so emptiness is ruled out first.
        assertFalse(cityOfEach.isEmpty());
        for (String city : cityOfEach) assertTrue(city, city.startsWith("青岛市"));
    }

    @Test
    public void seckillNoticeOpensOneTabPerComingSessionOrTheEmptyDialog() {
        MainActivity activity = home();
        activity.findViewById(R.id.lure_notice).performClick();
        TestBackend.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeckillGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        // Building the seckill list from the intent the notice started makes it load the coming
        // sessions.
        SeckillGoodsListActivity seckills = Robolectric.buildActivity(SeckillGoodsListActivity.class, intent).setup().get();
        TestBackend.idle();
        String tomorrow = TimeUtils.getDateTomorrow();
        com.flyco.tablayout.SlidingTabLayout tabs = seckills.findViewById(R.id.slidingTab_seckill_goods);
        assertEquals(2, tabs.getTabCount());
        // Tab 0's title is tomorrow's day of month followed by 日10:00. getDateTomorrow is in ISO
        // form, so substring(8) is the day; for a day of 19 the title is 19日10:00.
        assertEquals(tomorrow.substring(8) + "日10:00", tabs.getTitleView(0).getText().toString());
        RecyclerView first = ((ViewPager) seckills.findViewById(R.id.vp_seckill_goods)).findViewById(R.id.recycler_seckill_goods_list);
        assertEquals(Collections.singletonList("崂山湾拼船海钓"), texts(first, R.id.tv_item_seckill_goodsName));
        String trip = texts(first, R.id.tv_item_seckill_goodsTrip).get(0);
        String day = java.time.LocalDate.parse(tomorrow).plusDays(1).toString();
        // The trip label uses the day after tomorrow for both departure and return. For month 02
        // and day 20 it reads 02月20日出海—20日返程.
        assertEquals(day.substring(5, 7) + "月" + day.substring(8) + "日出海—" + day.substring(8) + "日返程", trip);

        // far from every boat: no seckill strip, and the notice shows the empty dialog
        locate("109.511909", "18.252847", "三亚市", "海南省");
        // A new MainActivity is built after locate, so it reads the far location while the first
        // activity is left as it was.
        MainActivity far = home();
        assertEquals(View.GONE, far.findViewById(R.id.lay_lure_Ms).getVisibility());
        far.findViewById(R.id.lure_notice).performClick();
        TestBackend.idle();
        // No activity starts. The notice shows a NullFragment dialog carrying 暂无秒杀商品 instead.
        assertEquals(null, shadowOf(far).getNextStartedActivity());
        NullFragment empty = (NullFragment) far.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(empty);
        assertEquals("暂无秒杀商品", ((TextView) empty.getView().findViewById(R.id.tv_null_tip)).getText().toString());
    }

    @Test
    public void seckillLabelCountsDownARunningSessionAndShowsTheStartOfOthers() {
        MainActivity activity = home();
        HomePageFragment home = fragment(activity);
        SeckillGoodsListBean running = session();
        running.setMsDate(TimeUtils.currentDate());
        running.setMsStartTime("00:00:00");
        running.setCountDownTime(3725000); // 1 h 2 min 5 s
        // onMsGoodsList is called directly with a built session, bypassing the backend reply.
        home.onMsGoodsList(Collections.singletonList(running));
        TestBackend.idle();
        assertEquals(Arrays.asList("还剩", "1", "02", "05", "结束"), label(activity));
        TestBackend.idleFor(65);
        // After idleFor(65) the label reads 1:01:00, which is 3725 − 65 = 3660 s, so the countdown
        // ticks once per idled second.
        assertEquals(Arrays.asList("还剩", "1", "01", "00", "结束"), label(activity));

        SeckillGoodsListBean later = session();
        later.setMsDate(TimeUtils.currentDate());
        later.setMsStartTime("20:30:00");
        home.onMsGoodsList(Collections.singletonList(later));
        // A later session today shows 今天, its start time split into hours, minutes and seconds,
        // and 开始.
        assertEquals(Arrays.asList("今天", "20", "30", "00", "开始"), label(activity));
        later.setMsDate("2031-02-18");
        home.onMsGoodsList(Collections.singletonList(later));
        // On a day other than today, the first cell shows the session date as MM月dd日 instead of
        // 今天.
        assertEquals(Arrays.asList("02月18日", "20", "30", "00", "开始"), label(activity));
    }

    private static SeckillGoodsListBean session() {
        // This is a shared base for both sessions; each caller sets msDate and a start time
        // itself. The fish list is set to an empty list rather than left unset.
        SeckillGoodsListBean session = new SeckillGoodsListBean();
        session.setStartDate("2031-02-19");
        session.setEndDate("2031-02-19");
        session.setAssetsTypeName("钢质船•20米");
        session.setFishInfoVoList(new java.util.ArrayList<>());
        return session;
    }

    private static List<String> label(MainActivity activity) {
        // These are the five label cells in reading order: 还剩 or the day, then hours, minutes and
        // seconds, then 结束 or 开始.
        return Arrays.asList(text(activity, R.id.tv_seckill_data), text(activity, R.id.seckill_start_time),
                text(activity, R.id.seckill_start_branch), text(activity, R.id.seckill_start_second), text(activity, R.id.tv_seckill_content));
    }
}
