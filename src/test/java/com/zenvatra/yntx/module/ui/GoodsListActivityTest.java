/*
 * Robolectric tests of the goods list that the home tab's two cards open. Each test starts
 * TestBackend, grants the location permissions, builds MainActivity through open, clicks a card
 * and builds GoodsListActivity from the intent that click started. After every click or scroll the
 * tests call TestBackend.idle or idleFor, so pending replies and UI work have run before the next
 * assertion. The first test covers paging, the footer text, pull-to-refresh and opening a row. The
 * second drives the distance, sort and select drop-downs through GoodsViews.pick and reads what is
 * shown with GoodsViews.texts and row.
 */
package com.zenvatra.yntx.module.ui;

import static com.zenvatra.yntx.module.ui.GoodsViews.pick;
import static com.zenvatra.yntx.module.ui.GoodsViews.row;
import static com.zenvatra.yntx.module.ui.GoodsViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.ui.boat.SpellBoatActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.widget.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Both location permissions are granted before any activity is built, so the home screen
        // that open creates can read a location without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The home tab (located at the default fix, 舟山) and the list its card opens. */
    private static GoodsListActivity open(int card) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling here lets the home tab's first loads finish before the card is clicked.
        TestBackend.idle();
        home.findViewById(card).performClick();
        // getNextStartedActivity returns the intent that the card's click started. Building from
        // it gives the list activity the same extras it would get on a device.
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        return list;
    }

    private static String footer(RecyclerView rows) {
        // The footer is taken as the last attached child. This reads the footer's foot_tips text
        // only when the list has been scrolled to its end; otherwise the last child is a goods row
        // and the lookup finds no foot_tips.
        return ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.foot_tips)).getText().toString();
    }

    /**
     * Scrolls as a user does until the last row shows: after other tests in this JVM, one smooth scroll can settle
     * short of the end (the list then asks for no page), so it scrolls again, a bounded number of times.
     */
    private static void scrollToEnd(RecyclerView rows) {
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        // last counts the footer. The loop therefore aims at the footer row, and the list asks for
        // the next page when that row shows.
        int last = rows.getAdapter().getItemCount() - 1;
        // There are at most 5 rounds of one smooth scroll plus idleFor(3). The loop stops as soon
        // as the last position is visible; if it never is, the item-count assertion after the call
        // fails.
        for (int i = 0; i < 5 && layout.findLastVisibleItemPosition() < last; i++) {
            rows.smoothScrollToPosition(last);
            TestBackend.idleFor(3);
        }
    }

    @Test
    public void spellBoatListLoadsPageByPageAndOpensARow() throws Exception {
        GoodsListActivity list = open(R.id.lure_card_pc);
        assertEquals("拼船", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.head_search).getVisibility());
        RecyclerView rows = list.findViewById(R.id.rv_goods_list);
        assertEquals(10 + 1, rows.getAdapter().getItemCount()); // a full page and the footer
        // The first scroll grows the list from 10 + 1 to 11 + 1. The second reaches an end with
        // nothing left to load, so the footer switches to 暂无更多数据.
        scrollToEnd(rows);
        assertEquals(11 + 1, rows.getAdapter().getItemCount()); // the second page holds the 11th
        scrollToEnd(rows);
        assertEquals("暂无更多数据", footer(rows));

        // pulling down starts again from the first page
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_goods_list);
        // mListener is SwipeRefreshLayout's private listener field. Calling its onRefresh through
        // reflection runs the screen's refresh handler without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.idle();
        // The count is back to 10 + 1, so the refresh replaced the rows with the first page rather
        // than appending it after the 11.
        assertEquals(10 + 1, rows.getAdapter().getItemCount());
        // Scrolling back to the top re-attaches the first row, which texts and row can only see
        // while it is a child view.
        rows.scrollToPosition(0);
        TestBackend.idle();

        String name = texts(rows, R.id.tv_item_goods_name).get(0);
        row(rows, R.id.tv_item_goods_name, name).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SpellBoatActivity.class.getName(), detail.getComponent().getClassName());
        // The Price extra must equal the price text shown in the clicked row.
        assertEquals(texts(rows, R.id.tv_item_goods_price).get(0), detail.getStringExtra("Price"));
    }

    /**
     * With h3000dp the screen is tall enough for every matching row to be attached at once, and
     * texts reads only attached children.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void charterListFiltersByDistanceKindAndSortAndSearches() {
        GoodsListActivity list = open(R.id.lure_card_bc);
        assertEquals("包船", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rv_goods_list);
        List<String> names = texts(rows, R.id.tv_item_goods_name);
        // containsAll rather than equals, because other 包船 rows may be listed too. The message
        // prints all names if the check fails.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("浙普渔01818包船一日游", "浙象渔60288包船出海", "鲁青渔30567包船")));

        list.findViewById(R.id.fv_screen_distance).performClick();
        pick("100km以内"); // 沈家门 is 10 km away, 石浦 90 km, 沙子口 700 km
        list.findViewById(R.id.fv_screen_sort).performClick();
        pick("距离优先");
        // An exact ordered list, so this checks the distance sort as well as the 100 km filter.
        assertEquals(Arrays.asList("浙普渔01818包船一日游", "浙象渔60288包船出海"), texts(rows, R.id.tv_item_goods_name));
        List<String> distances = texts(rows, R.id.tv_item_goods_distance);
        // The distance label is 距我, digits, one decimal and km, for example 距我10.3km.
        assertTrue(distances.toString(), distances.get(0).matches("距我\\d+\\.\\dkm"));

        list.findViewById(R.id.fv_screen_select).performClick();
        // Both taps happen in the same open drop-down: first the 类型 group, then its option, with
        // an idle after each.
        pick("类型", "快艇-单机");
        assertEquals(Arrays.asList("浙象渔60288包船出海"), texts(rows, R.id.tv_item_goods_name));
        list.findViewById(R.id.fv_screen_select).performClick();
        pick("海钓模式", "夜钓");
        // With 夜钓 added to 快艇-单机 nothing matches, so no rows are shown and the recommendation list
        // becomes visible.
        assertEquals(0, texts(rows, R.id.tv_item_goods_name).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rv_recommend_goods_list).getVisibility());

        list.findViewById(R.id.fv_screen_select).performClick();
        // 不限 clears the select filter, so 浙象渔60288包船出海 is listed again for the click.
        pick("不限");
        row(rows, R.id.tv_item_goods_name, "浙象渔60288包船出海").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WrapBoatActivity.class.getName(), detail.getComponent().getClassName());
        // GoodsId is checked as a string extra, not as a number.
        assertEquals("104", detail.getStringExtra("GoodsId"));
        // The search header, which is hidden on the 拼船 list, must open SearchActivity on this
        // list.
        list.findViewById(R.id.head_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
