/*
 * Robolectric tests of the merchant's order list. A user's bookings are first created through the
 * app's own createOrder and cancel calls and marked paid or completed on the BackendServer, then
 * the merchant home is opened and the rows of each status tab are read. orderForm, date and book
 * drive the user's booking screens. VesselSettingTest reuses them to check that a merchant's price
 * reaches users. The order of calls matters: booking runs as the user signed in at that moment,
 * and openMerchantHome signs in as the merchant afterwards.
 */
package com.zenvatra.yntx.module.ui.business;

import static com.zenvatra.yntx.TestBackend.idle;
import static com.zenvatra.yntx.TestBackend.text;
import static com.zenvatra.yntx.module.ui.business.MerchantShopsTest.next;
import static com.zenvatra.yntx.module.ui.business.MerchantShopsTest.openMerchantHome;
import static com.zenvatra.yntx.module.ui.order.Orders.relayout;
import static com.zenvatra.yntx.module.ui.order.Orders.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.ui.boat.BoatPlaceOrderActivity;
import com.zenvatra.yntx.module.ui.boat.PlaceOrderPayment;
import com.zenvatra.yntx.module.ui.order.OrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MerchantOrdersTest {

    /**
     * Runs before every test so that RetrofitHelper calls and backend.markPaid have a running
     * server to reach.
     */
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Signs in as the user and opens the order form of the 拼船 goods, as its details screen does. */
    static BoatPlaceOrderActivity orderForm(String mobile, String goodsId) {
        TestBackend.signIn(mobile);
        // The form is started from a plain host activity with the goods id and 2, the extras the
        // goods' details screen passes. next then checks that the started intent targets
        // BoatPlaceOrderActivity and builds the form from that intent.
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        BoatPlaceOrderActivity.startActivity(details, goodsId, 2);
        return next(details, BoatPlaceOrderActivity.class);
    }

    /** The form's date button for the day (0 = tomorrow). */
    static RadioButton date(BoatPlaceOrderActivity form, int day) {
        RecyclerView dates = form.findViewById(R.id.rl_wrap_place_order_date);
        // Scrolling and laying out again binds the holder at that position. Without this,
        // findViewHolderForAdapterPosition returns null for days past the first screen; day 14,
        // for example, is the fifteenth row.
        dates.scrollToPosition(day);
        relayout(dates);
        return dates.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.radio_date);
    }

    /** Picks the day, confirms and pays with Alipay; the app then shows the order. Returns its id and the price the user paid. */
    static String[] book(BoatPlaceOrderActivity form, int day) {
        // The steps run in the user's order: pick the day, confirm, which starts
        // PlaceOrderPayment, then choose Alipay and pay. The price is read from the payment screen
        // before paying, so it is the amount after coupons, such as ¥369 for a ¥399 day less 30.
        date(form, day).performClick();
        form.findViewById(R.id.but_wrap_order).performClick();
        PlaceOrderPayment payment = next(form, PlaceOrderPayment.class);
        String price = text(payment.getWindow().getDecorView(), R.id.tv_place_order_price);
        payment.findViewById(R.id.rb_place_order_alipay).performClick();
        payment.findViewById(R.id.but_place_order_order).performClick();
        Intent shown = TestBackend.waitFor(() -> { // Alipay answers on its own thread
            // The payment screen may start other activities first, so every queued intent is
            // drained until one targets OrderDetailsActivity. Returning null tells waitFor to keep
            // polling.
            for (Intent started; (started = shadowOf(payment).getNextStartedActivity()) != null; ) {
                if (OrderDetailsActivity.class.getName().equals(started.getComponent().getClassName())) return started;
            }
            return null;
        });
        if (shown == null) throw new AssertionError("the order was not shown");
        // Index 0 is the order id from the "orderid" extra and index 1 is the price text shown
        // before paying.
        return new String[]{shown.getStringExtra("orderid"), price};
    }

    /** Books the goods for the first day from the day on that has room, with the app's createOrder call as its order form sends it; returns the order id. */
    private static String bookByApp(String goodsId, int fromDay) {
        // Tries days fromDay through 14, the fifteen days the form offers. specDate is tomorrow
        // plus day, so fromDay 0 means tomorrow. Any RuntimeException from the blocking call is
        // taken to mean the day is full, and the next day is tried. Only when day 14 also fails
        // does the test fail.
        for (int day = fromDay; day < 15; day++) {
            Map<String, String> order = new HashMap<>();
            order.put("appVersion", "1");
            order.put("couponId", "");
            order.put("goodsId", goodsId);
            order.put("paymentType", "ALIPAY_APP");
            order.put("quantity", "1");
            order.put("specDate", LocalDate.now().plusDays(1 + day).toString());
            try {
                return RetrofitHelper.getHwxApiService().getCreateOrder(order).blockingFirst().getOrderNo();
            } catch (RuntimeException soldOut) {
                // other bookings took the day
            }
        }
        throw new AssertionError("no day left for " + goodsId);
    }

    @Test
    public void ordersUsersBookAreListedByStatusPageByPage() throws Exception {
        // A user's paid bookings (the pay channel's notice marks them paid): eleven 待出行 拼船, so that the list has
        // a second page, the last booked on the order form; one cancelled; one 包船 whose trip took place.
        BackendServer backend = TestBackend.start();
        String user = "13940001401";
        TestBackend.signIn(user);
        // Each of the ten bookings starts its search one day later (days 1 to 10), which spreads
        // them over separate days while those have room.
        for (int i = 0; i < 10; i++) backend.markPaid(bookByApp("101", 1 + i));
        String cancelled = bookByApp("101", 1);
        // The booking is marked paid before it is cancelled, so the 已取消 tab holds a paid booking
        // with the reason 行程有变 that the last assertions read back.
        backend.markPaid(cancelled);
        RetrofitHelper.getHwxApiService().getCancelOrder("travel_change", "行程有变", cancelled).blockingFirst();
        String charter = bookByApp("102", 0);
        backend.markPaid(charter);
        // completeTrip moves the charter booking to the finished state that the 已完成 tab lists.
        backend.completeTrip(charter);
        BoatPlaceOrderActivity form = orderForm(user, "101");
        // Days the form shows disabled have no room, so the first enabled one is booked. open also
        // yields the trip date the first row must show.
        int open = 0;
        while (!date(form, open).isEnabled()) open++;
        backend.markPaid(book(form, open)[0]);

        BusinessActivity home = openMerchantHome();
        home.findViewById(R.id.card_business_order).performClick();
        BusinessAdministrationActivity orders = next(home, BusinessAdministrationActivity.class);
        SlidingTabLayout tabs = orders.findViewById(R.id.slidingTab_store_order);
        assertEquals("待出行", tabs.getTitleView(0).getText().toString());

        // 待出行, newest first: the booking made on the form
        RecyclerView list = list(orders);
        // Ten 待出行 rows per page plus one footer row, although eleven bookings exist, so a second
        // page must follow.
        assertEquals(10 + 1, list.getAdapter().getItemCount()); // a page and the footer
        View row = row(list, 0);
        String day = LocalDate.now().plusDays(1 + open).toString();
        assertEquals("东极岛外海拼船海钓", text(row, R.id.tv_item_order_name));
        assertEquals("1人 ", text(row, R.id.tv_item_order_number));
        assertEquals("舟山市·普陀区", text(row, R.id.tv_item_order_basan));
        // The row joins the booked date, computed as tomorrow plus open, with the goods' fixed
        // departure and return times on two lines.
        assertEquals("出海 " + day + " 05:00\n返程 " + day + " 15:00", text(row, R.id.tv_item_order_trip));
        assertEquals(1, ((FrameLayout) row.findViewById(R.id.store_order_image)).getChildCount()); // the user's avatar
        // scrolled to its end, the list loads page after page until there is no more
        for (int pages = 1; !"暂无更多数据".equals(footer(list)); pages++) {
            assertEquals("正在加载更多...", footer(list));
            assertEquals(pages * 10 + 1, list.getAdapter().getItemCount());
            row(list, 0);
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            TestBackend.idleFor(1);
            list = list(orders);
        }

        // 已完成: the 包船 trip, with the user's name
        ((View) tabs.getTitleView(1).getParent()).performClick();
        idle();
        row = row(list(orders), 0);
        assertEquals("浙普渔01818包船一日游", text(row, R.id.tv_item_order_name));
        assertEquals("渔友1401", text(row, R.id.tv_store_order_name));
        // A finished trip shows the booking user's name, and the cancel-reason line stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_store_order_tip).getVisibility());

        // 已取消: the cancelled booking with its reason
        ((View) tabs.getTitleView(2).getParent()).performClick();
        idle();
        row = row(list(orders), 0);
        assertEquals("东极岛外海拼船海钓", text(row, R.id.tv_item_order_name));
        assertEquals("取消原因：行程有变", text(row, R.id.tv_store_order_tip));
    }

    /** The list of the tab shown, laid out. */
    private static RecyclerView list(BusinessAdministrationActivity orders) {
        // Each tab has its own StoreOrderListFragment and RecyclerView. The one on screen is the
        // fragment whose user-visible hint is set, so the list must be looked up again after every
        // tab switch or page load.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreOrderListFragment && f.getUserVisibleHint()) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_store_order_list);
                relayout(list);
                return list;
            }
        }
        throw new AssertionError("no list shown");
    }

    private static String footer(RecyclerView list) {
        // The footer is the adapter's last position, and row lays it out before its text is read.
        return text(row(list, list.getAdapter().getItemCount() - 1), R.id.foot_tips);
    }
}
