/*
 * Robolectric tests of the order tab. Orders helpers book orders for the signed-in user, build
 * MainActivity on the order tab, switch sub-tabs and read rows. Each status sub-tab pages on its
 * own. pullDown and swipeUp send real touch events to refresh a list or load its next page, then
 * idle TestBackend so the reply is applied. The order of booking and building matters: orders
 * booked after the tab is built show only once a list is refreshed.
 */
package com.zenvatra.yntx.module.ui;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.ui.order.Orders;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void signedOutTheOrderTabOpensLogon() {
        TestBackend.signOut();
        MainActivity main = Orders.orderTab();
        // Signed out, opening the tab shows the 用户未登录 toast and starts LogonActivity.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LogonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInEachStateHasATabListingItsOrdersAndPullingRefreshes() throws Exception {
        TestBackend.signIn("13930000101");
        // Two orders: one unpaid for 2 people and one paid. That gives 2 rows under 全部 and 1 row
        // each under 待付款 and 拼团中.
        Orders.book("101", 2, "", "WX_APP");
        Orders.bookPaid("103", "WX_APP");
        MainActivity main = Orders.orderTab();
        SlidingTabLayout tabs = main.findViewById(R.id.slidingTab_order);
        String[] titles = {"全部", "待付款", "拼团中", "待出行", "已完成", "已取消"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTitleView(i).getText().toString());

        assertEquals(2, Orders.rows(Orders.list(main)));
        RecyclerView unpaid = Orders.showTab(main, 1);
        assertEquals(1, Orders.rows(unpaid));
        assertEquals("待付款", text(Orders.row(unpaid, 0), R.id.tv_item_order_state));
        assertEquals("2人", text(Orders.row(unpaid, 0), R.id.tv_item_order_number));
        RecyclerView grouping = Orders.showTab(main, 2);
        assertEquals(1, Orders.rows(grouping));
        assertEquals("拼团中", text(Orders.row(grouping, 0), R.id.tv_item_order_state));
        // 已完成 stays empty, because neither order has finished.
        assertEquals(0, Orders.rows(Orders.showTab(main, 4)));

        // a second unpaid order appears when the user pulls the 待付款 list down
        unpaid = Orders.showTab(main, 1);
        // This order is booked after the list loaded, so it appears only once the pull has
        // refreshed the list.
        Orders.book("105", 1, "", "ALIPAY_APP");
        pullDown((SwipeRefreshLayout) unpaid.getParent());
        assertEquals(2, Orders.rows(Orders.list(main)));
    }

    /**
     * A finger drags the list down from its top: the spinner shows. The widget tells the list to refresh when the
     * spinner's view animation ends, which Robolectric doesn't run: the test does that part.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 50, then a MOVE every 20 px from 70 to 590 timed at t + y ms, then UP at 600.
        // That is a 550 px downward drag starting from the list's top.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 600; y += 20) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The drag alone must switch the spinner on. onRefresh is then called through the private
        // mListener field.
        assertTrue(view.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        TestBackend.idle();
        // isRefreshing being false shows that the screen stopped the spinner when the reload
        // returned.
        assertFalse(view.isRefreshing());
    }

    /** A finger at the list's end pushes it up. */
    private static void swipeUp(RecyclerView list) {
        Orders.row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        // MOVE events go from y 230 down to 50 every 20 px, timed 10 ms per pixel moved after a
        // 1000 ms start, so y 50 falls at t + 3000 and the UP at t + 4000.
        for (int y = 230; y >= 50; y -= 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + (250 - y) * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 100, 50, 0));
        // Idling lets the page request started by reaching the end finish.
        TestBackend.idleFor(1);
    }

    @Test
    public void eachTabPagesOnItsOwn() {
        TestBackend.signIn("13930000102");
        // Eleven orders are one more than a page of 10, so the first page is full and a second
        // page holds one.
        for (int i = 0; i < 11; i++) Orders.book("107", 1, "", "WX_APP");
        MainActivity main = Orders.orderTab();
        RecyclerView all = Orders.list(main);
        assertEquals(10, Orders.rows(all));
        // Position 10 is the footer, saying that more is loading.
        assertEquals("正在加载更多...", text(Orders.row(all, 10), R.id.foot_tips));
        swipeUp(all);
        all = Orders.list(main);
        assertEquals(11, Orders.rows(all));
        // The footer has moved to position 11 and reports that there is nothing more.
        assertEquals("暂无更多数据", text(Orders.row(all, 11), R.id.foot_tips));

        // the 待付款 tab asks for its own first page, not the 全部 tab's second
        RecyclerView unpaid = Orders.showTab(main, 1);
        // This tab also shows 10 rows and a loading footer: its own first page of the same 11
        // orders.
        assertEquals(10, Orders.rows(unpaid));
        assertEquals("正在加载更多...", text(Orders.row(unpaid, 10), R.id.foot_tips));
        // back on 全部 its first page replaces the rows: none is added twice
        assertEquals(10, Orders.rows(Orders.showTab(main, 0)));
    }
}
