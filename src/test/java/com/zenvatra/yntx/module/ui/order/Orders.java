/*
 * Test helpers shared by the order tests. They book through the app's API service, can mark a
 * booking paid, read order details back, and find the order tab's list and rows in a running
 * MainActivity. Booking and reading are blocking service calls. The view helpers lay views out by
 * hand, because under Robolectric no frame runs between calls. list finds the visible
 * OrderListFragment and lays its RecyclerView out, and row scrolls and lays out again before
 * asking for a holder.
 */
package com.zenvatra.yntx.module.ui.order;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.ui.MainActivity;

import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** Orders as the user makes them (the app's own createOrder call, as its booking screen sends it) and the order tab. */
public final class Orders {
    private Orders() {
    }

    /** Books the goods for the first day from tomorrow that has room; returns the order id. */
    public static String book(String goodsId, int quantity, String couponId, String channel) {
        // Each day from tomorrow gets a fresh map. A failed create throws RuntimeException out of
        // blockingFirst and the next day is tried. After 15 failures an AssertionError names the
        // goods.
        for (int day = 1; day <= 15; day++) {
            Map<String, String> order = new HashMap<>();
            order.put("appVersion", "1");
            // Callers without a coupon pass an empty string, which is sent as it is.
            order.put("couponId", couponId);
            order.put("goodsId", goodsId);
            order.put("paymentType", channel);
            order.put("quantity", String.valueOf(quantity));
            order.put("specDate", LocalDate.now().plusDays(day).toString());
            try {
                return RetrofitHelper.getHwxApiService().getCreateOrder(order).blockingFirst().getOrderNo();
            } catch (RuntimeException soldOut) {
                // another test's booking took the day: the next one
            }
        }
        throw new AssertionError("no day left for goods " + goodsId);
    }

    /** Books and pays (the pay channel's notice): 拼船 goods go to group_booking, 包船 to wait_for_travel. */
    public static String bookPaid(String goodsId, String channel) {
        String orderId = book(goodsId, 1, "", channel);
        // markPaid records the payment on the server; no screen is involved.
        TestBackend.start().markPaid(orderId);
        return orderId;
    }

    /** The order as the details call answers it. */
    public static OrdeBean detail(String orderId) {
        // The first argument is always sent as an empty string by this helper.
        return RetrofitHelper.getHwxApiService().getOrdeDetail("", orderId).blockingFirst();
    }

    /** MainActivity with the order tab tapped. */
    public static MainActivity orderTab() {
        // Idles after setup and after the tap so the order fragment's first list request has
        // answered before callers read rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestBackend.idle();
        main.findViewById(R.id.menu_order).performClick();
        TestBackend.idle();
        return main;
    }

    /** Taps the order tab's title at the index and answers its list, laid out. */
    public static RecyclerView showTab(MainActivity main, int index) {
        SlidingTabLayout tabs = main.findViewById(R.id.slidingTab_order);
        ((View) tabs.getTitleView(index).getParent()).performClick();
        TestBackend.idle();
        return list(main);
    }

    /** The list of the order tab shown. */
    public static RecyclerView list(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only an OrderListFragment with its user-visible hint set and a created view counts;
            // the first such fragment in the manager's order is returned.
            if (fragment instanceof OrderListFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_order_list);
                relayout(list);
                return list;
            }
        }
        throw new AssertionError("no order list shown");
    }

    /** Lays the list out again in its place on the screen, as the next frame does. */
    public static void relayout(View view) {
        // Measures at the view's current size with EXACTLY and lays it out at its current bounds,
        // so a RecyclerView binds rows for its current scroll position. A view never laid out has
        // zero size and gets no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The row at the position, bound. */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only records the request, and the relayout applies it. An out-of-range
        // or unbound position leaves the holder null and raises an AssertionError.
        list.scrollToPosition(position);
        relayout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** The number of order rows (the adapter adds a footer, or an empty row). */
    public static int rows(RecyclerView list) {
        int count = list.getAdapter().getItemCount();
        // A single item of view type 0 is the empty row and counts as 0. Otherwise the last item
        // is the footer, so 5 items mean 4 orders. A lone item of any other type also gives 0.
        return count == 1 && list.getAdapter().getItemViewType(0) == 0 ? 0 : count - 1;
    }
}
