/*
 * Checks the order list's rows: which action buttons each order state shows, and where each button
 * leads. Orders are created through the API and read back through the Orders helpers. States are
 * reached by booking unpaid, booking paid, completing a trip through the test backend, and
 * cancelling by API. Rows list newest first, so the expected positions follow reverse booking
 * order.
 */
package com.zenvatra.yntx.module.ui.order;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.ui.EvaluateOrderActivity;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.widget.dialog.NavigationDialogFragment;
import com.zenvatra.yntx.widget.share.ShareDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderAdapterTest {
    /**
     * Every action button a row can have, in a fixed order. shown reports the visible ones in this
     * order, so the expected lists must use it too.
     */
    private static final int[] BUTTONS = {R.id.but_item_order_cancel, R.id.but_item_order_payment, R.id.but_item_order_navigation,
            R.id.but_item_order_telephone, R.id.but_item_order_delete, R.id.but_item_order_evaluate, R.id.but_item_order_again,
            R.id.but_item_order_refund, R.id.but_item_order_invitation};

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Cancels through the API with the other-reason code. Both orders cancelled this way show 人工取消
     * in the first test.
     */
    private static String cancel(String orderId) {
        return RetrofitHelper.getHwxApiService().getCancelOrder("other_reason", "其他原因", orderId).blockingFirst();
    }

    /**
     * A completed order is a paid booking whose trip the test backend then marks complete. Returns
     * its order id.
     */
    private static String completed(String goodsId) {
        String orderId = Orders.bookPaid(goodsId, "WX_APP");
        TestBackend.start().completeTrip(orderId);
        return orderId;
    }

    /**
     * Throws NullPointerException if a row lacks any id in BUTTONS, since each one is looked up
     * and read.
     */
    private static List<Integer> shown(View row) {
        List<Integer> shown = new ArrayList<>();
        for (int id : BUTTONS) if (row.findViewById(id).getVisibility() == View.VISIBLE) shown.add(id);
        return shown;
    }

    @Test
    public void eachStateShowsItsButtons() {
        TestBackend.signIn("13930000201");
        // Seven orders are made oldest to newest, and the table reads them back newest first. Row
        // 0 is the paid 107 order, then cancelled, offering refund. Row 1 is the unpaid 105 order,
        // cancelled, offering only delete. Rows 2 and 3 are the completed 105 and 104. Row 4 is
        // the paid 102, row 5 the paid 103 shown as 拼团中, and row 6 the unpaid 101.
        Orders.book("101", 1, "", "WX_APP");
        Orders.bookPaid("103", "WX_APP");
        Orders.bookPaid("102", "WX_APP");
        completed("104");
        completed("105");
        cancel(Orders.book("105", 1, "", "WX_APP"));
        cancel(Orders.bookPaid("107", "ALIPAY_APP"));
        RecyclerView list = Orders.list(Orders.orderTab());
        assertEquals(7, Orders.rows(list));
        Object[][] expected = { // newest first: state text, buttons
                {"人工取消", Arrays.asList(R.id.but_item_order_refund)},
                {"人工取消", Arrays.asList(R.id.but_item_order_delete)},
                {"已完成", Arrays.asList(R.id.but_item_order_delete, R.id.but_item_order_evaluate)},
                {"已完成", Arrays.asList(R.id.but_item_order_delete, R.id.but_item_order_evaluate, R.id.but_item_order_again)},
                {"待出行", Arrays.asList(R.id.but_item_order_navigation, R.id.but_item_order_telephone)},
                {"拼团中", Arrays.asList(R.id.but_item_order_cancel, R.id.but_item_order_invitation)},
                {"待付款", Arrays.asList(R.id.but_item_order_cancel, R.id.but_item_order_payment)},
        };
        for (int i = 0; i < expected.length; i++) {
            View row = Orders.row(list, i);
            assertEquals(expected[i][0], text(row, R.id.tv_item_order_state));
            assertEquals("row " + i, expected[i][1], shown(row));
        }
        // Row 4, the 待出行 order, shows the boarding place in place of the price.
        View travel = Orders.row(list, 4); // the boarding place instead of the price
        assertEquals(View.VISIBLE, travel.findViewById(R.id.tv_item_order_place).getVisibility());
        assertEquals("上船地点 沈家门渔港东码头", text(travel, R.id.tv_item_order_place));
        assertEquals(View.GONE, travel.findViewById(R.id.tv_item_order_price).getVisibility());
    }

    private static boolean has(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) if (type.isInstance(f)) return true;
        return false;
    }

    /**
     * Button 0 means tapping the row itself; otherwise the given button inside the row is tapped.
     * Returns the next activity started on the main activity, or null if the tap started none.
     */
    private static Intent tap(MainActivity main, RecyclerView list, int position, int button) {
        TestBackend.idleFor(1);
        View row = Orders.row(list, position);
        (button == 0 ? row : row.findViewById(button)).performClick();
        TestBackend.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowActionsDoWhatTheyName() {
        TestBackend.signIn("13930000202");
        // Newest first, these five orders put the unpaid 101 at row 0, 103 at row 1, 102 at row 2,
        // the completed 104 at row 3 and the refunded 107 at row 4. The positions tapped below
        // rely on this.
        String refunded = Orders.bookPaid("107", "WX_APP");
        cancel(refunded);
        String done = completed("104");
        Orders.bookPaid("102", "WX_APP");
        Orders.bookPaid("103", "WX_APP");
        String unpaid = Orders.book("101", 1, "", "WX_APP");
        MainActivity main = Orders.orderTab();
        RecyclerView list = Orders.list(main);
        assertEquals(5, Orders.rows(list));

        Intent pay = tap(main, list, 0, R.id.but_item_order_payment); // the state is checked first
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, ((OrderListBean) pay.getParcelableExtra("param1")).getOrderId());
        assertEquals(OrderDetailsActivity.class.getName(), tap(main, list, 0, 0).getComponent().getClassName());

        // The share dialog is added to the child fragment manager of the order tab currently
        // visible, found by its user-visible hint, not to the activity's manager.
        tap(main, list, 1, R.id.but_item_order_invitation);
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof OrderListFragment && f.getUserVisibleHint()) tab = f;
        assertTrue(has(tab.getChildFragmentManager(), ShareDialogFragment.class));

        // Navigation adds its dialog to the activity's manager. Telephone first shows the
        // customer-service number as a dialog title, and the positive button starts a dial intent
        // with a tel URI of that number.
        tap(main, list, 2, R.id.but_item_order_navigation);
        assertTrue(has(main.getSupportFragmentManager(), NavigationDialogFragment.class));
        tap(main, list, 2, R.id.but_item_order_telephone);
        Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.customerService_phone), ((TextView) phone.findViewById(R.id.dialog_tips_title)).getText().toString());
        phone.findViewById(R.id.dialog_tips_positive).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:" + main.getString(R.string.customerService_phone), dial.getDataString());

        // Buy-again opens the boat page with goods id 104. Evaluate passes the whole order under
        // the extra key Goodsid, so the order id is compared.
        Intent again = tap(main, list, 3, R.id.but_item_order_again);
        assertEquals(WrapBoatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("104", again.getStringExtra("GoodsId"));
        Intent evaluate = tap(main, list, 3, R.id.but_item_order_evaluate);
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(done, ((OrderListBean) evaluate.getParcelableExtra("Goodsid")).getOrderId());

        // The refund page gets the order id prefixed with R as refundInfoId.
        Intent refund = tap(main, list, 4, R.id.but_item_order_refund);
        assertEquals(RefundScheduleActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("R" + refunded, refund.getStringExtra("refundInfoId"));

        // cancel with the first reason: the row goes and the order keeps the reason's own code
        tap(main, list, 0, R.id.but_item_order_cancel);
        // The first reason radio is chosen and confirmed, so the order stores that reason's code
        // and text instead of the other_reason that the cancel helper uses.
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.radio_01).performClick();
        reasons.findViewById(R.id.but_cancel_right).performClick();
        TestBackend.idle();
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Orders.rows(Orders.list(main)));
        OrdeBean cancelled = Orders.detail(unpaid);
        assertEquals("cancel_book", cancelled.getOrderViewStatus());
        assertEquals("travel_change", cancelled.getCancelCode());
        assertEquals("行程有变", cancelled.getCancelReason());

        // delete the cancelled order from the 已取消 tab
        RecyclerView gone = Orders.showTab(main, 5);
        // The cancelled tab holds two orders: the refunded one and the one just cancelled, which
        // is newer and so sits at row 0.
        assertEquals(2, Orders.rows(gone));
        tap(main, gone, 0, R.id.but_item_order_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除订单", ((TextView) confirm.findViewById(R.id.dialog_tips_title)).getText().toString());
        confirm.findViewById(R.id.dialog_tips_positive).performClick();
        TestBackend.idle();
        // After the delete one row remains, and fetching the deleted order's detail throws,
        // showing the server dropped it.
        assertEquals(1, Orders.rows(Orders.list(main)));
        try {
            Orders.detail(unpaid);
            fail("a deleted order still answers");
        } catch (RuntimeException expected) {
            // 订单不存在
        }
    }
}
