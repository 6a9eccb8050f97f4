/*
 * Drives the order details screen in Robolectric against the TestBackend server. Each test signs a
 * user in, books an order through the app's own API service and opens the details by tapping the
 * newest row on the order tab. It then checks the rendered status, fees, boat data and buttons,
 * and performs copy, cancel, review or delete. The idle calls after each click let network replies
 * and posted work land before anything is read. OrderPaymentActivityTest also uses open, and
 * relies on position 0 being the order that test just booked.
 */
package com.zenvatra.yntx.module.ui.order;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.ui.EvaluateOrderActivity;
import com.zenvatra.yntx.module.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Before
    public void setUp() {
        // Runs before every test so signIn and booking have a server. TestBackend.start() also
        // returns the handle the tests later use for server-side events such as markPaid and
        // completeTrip.
        TestBackend.start();
    }

    /** Opens the details by tapping the order's row on the order tab (newest first). */
    static OrderDetailsActivity open(int position) {
        MainActivity main = Orders.orderTab();
        Orders.row(Orders.list(main), position).performClick();
        // The click only records an intent on the main activity's shadow. The details activity is
        // built from that intent so it receives the same extras the tap put in, and visible()
        // attaches it to a window so its views can be laid out.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // Lets the details request issued on create answer before the caller reads any field.
        TestBackend.idle();
        return details;
    }

    /**
     * Reads one fee row as name, amount and a marker that is "spaced" when the divider
     * view_details_02 is shown, so a whole row can be compared as one joined string.
     */
    private static String[] fee(RecyclerView list, int position) {
        // Forces a 1080 by 1000 layout so the RecyclerView attaches child views; before any layout
        // it has no children. getChildAt counts attached views, which equals the adapter position
        // only while every row fits, as the three fee rows do here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        View row = list.getChildAt(position);
        return new String[]{((TextView) row.findViewById(R.id.tv_details_expenses_name)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_details_expenses_content)).getText().toString(),
                row.findViewById(R.id.view_details_02).getVisibility() == View.VISIBLE ? "spaced" : ""};
    }

    @Test
    public void theUnpaidOrderShowsItsStateFeesBoatGearAndTravellersAndCopiesItsNumber() {
        // Each test signs in with a number of its own, so the order list it opens holds only what
        // that test booked.
        TestBackend.signIn("13930000301");
        Map<String, String> contact = new HashMap<>();
        contact.put("contactsName", "林海");
        contact.put("contactsIdNo", "330902199001011234");
        contact.put("contactsMobile", "13930000399");
        // The contact is added first and read back, because the booking needs the contact id the
        // server assigned.
        RetrofitHelper.getHwxApiService().addContacts(contact).blockingFirst();
        ContactBean traveller = RetrofitHelper.getHwxApiService().listContacts().blockingFirst().get(0);
        Map<String, String> booking = new HashMap<>();
        String orderId = null;
        // Tries up to 15 days ahead in turn. A create that fails throws from blockingFirst and the
        // loop moves to the next day, stopping at the first order number. If every day fails,
        // orderId stays null.
        for (int day = 1; orderId == null && day <= 15; day++) { // two seats, the 30 yuan coupon, one traveller
            booking.put("appVersion", "1");
            booking.put("couponId", "1");
            booking.put("goodsId", "101");
            booking.put("paymentType", "WX_APP");
            booking.put("quantity", "2");
            // Only specDate differs between tries; the other entries are overwritten with the same
            // values.
            booking.put("specDate", java.time.LocalDate.now().plusDays(day).toString());
            booking.put("contactsIds", String.valueOf(traveller.getUserContactsId()));
            try {
                orderId = RetrofitHelper.getHwxApiService().getCreateOrder(booking).blockingFirst().getOrderNo();
            } catch (RuntimeException full) {
                // the next day
            }
        }
        // Read from the server so the fee assertions follow whatever unit amount it holds instead
        // of a fixed number.
        OrdeBean order = Orders.detail(orderId);

        OrderDetailsActivity details = open(0);
        assertEquals("订单已提交，待支付", text(details, R.id.tv_order_status));
        // The countdown reads 29 or 30 minutes depending on how many seconds passed since booking.
        // The message argument prints the actual text if the match fails.
        assertTrue(text(details, R.id.tv_order_payment_time), text(details, R.id.tv_order_payment_time).matches("支付剩余时间: 00:(29|30):\\d\\d"));
        RecyclerView stay = details.findViewById(R.id.recycler_order_details_stay);
        // Three rows in order: the seat fee, the coupon and the total.
        assertEquals(3, stay.getAdapter().getItemCount());
        // With unit amount A and quantity 2 the fee row reads ¥A*2. Only the total row hides its
        // divider, so its third field is empty.
        assertEquals("拼船费用|¥" + order.getAmount() + "*2|spaced", String.join("|", fee(stay, 0)));
        assertEquals("新人立减30元|-¥30|spaced", String.join("|", fee(stay, 1)));
        // The total is A*2-30; for an amount of 100 the row would read ¥170. parseInt requires
        // getAmount to be a whole-number string.
        assertEquals("总金额|¥" + (Integer.parseInt(order.getAmount()) * 2 - 30) + "|", String.join("|", fee(stay, 2)));
        assertEquals("东极岛外海拼船海钓", text(details, R.id.tv_item_order_name));
        assertEquals("钢质船•20米", text(details, R.id.tv_order_boat_type));
        assertEquals("12人", text(details, R.id.tv_order_boat_number));
        assertEquals("有卫生间", text(details, R.id.tv_order_boat_restroom));
        assertEquals("沈家门渔港东码头", text(details, R.id.tv_order_boat_embarkation));
        SlidingTabLayout gear = details.findViewById(R.id.stl_order_boat);
        // Four gear tabs are expected; only the first two titles are checked.
        assertEquals(4, gear.getTabCount());
        assertEquals("推荐钓组", gear.getTitleView(0).getText().toString());
        assertEquals("带鱼", gear.getTitleView(1).getText().toString());
        assertEquals("林海", text(details, R.id.tv_order_insuredInformation));
        assertEquals("订单编号：" + orderId, text(details, R.id.tv_order_number));
        // An unpaid order offers cancel and payment and hides delete.
        assertEquals(View.VISIBLE, details.findViewById(R.id.but_order_cancel).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.but_order_payment).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.but_order_delete).getVisibility());

        details.findViewById(R.id.tv_order_number_copy).performClick();
        ClipboardManager clip = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip holds the bare order number, without the label prefix the number text
        // shows.
        assertEquals(orderId, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // cancel from the details: back to the order tab
        TestBackend.idleFor(1);
        details.findViewById(R.id.but_order_cancel).performClick();
        TestBackend.idle();
        // The cancel button opens a reason dialog, which is the latest dialog shown.
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.radio_02).performClick();
        reasons.findViewById(R.id.but_cancel_right).performClick();
        TestBackend.idle();
        // After the cancel succeeds, the screen starts MainActivity and finishes itself. The
        // cancel code read back from the server confirms which radio's reason was sent.
        Intent tab = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertTrue(details.isFinishing());
        assertEquals("info_error", Orders.detail(orderId).getCancelCode());
    }

    @Test
    public void theCancelReasonsStayAcrossARotation() {
        TestBackend.signIn("13930000303");
        String orderId = Orders.book("101", 1, "", "WX_APP");
        MainActivity main = Orders.orderTab();
        Orders.row(Orders.list(main), 0).performClick();
        // The controller is kept instead of the activity so the screen can be recreated below.
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        TestBackend.idleFor(1);
        details.get().findViewById(R.id.but_order_cancel).performClick();
        TestBackend.idle();
        // recreate destroys and rebuilds the activity as a configuration change does while the
        // reason dialog is open. The latest dialog found afterwards must still send the reason
        // picked in it.
        details.recreate();
        TestBackend.idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.radio_03).performClick();
        reasons.findViewById(R.id.but_cancel_right).performClick();
        TestBackend.idle();
        assertEquals("dont_want_buy", Orders.detail(orderId).getCancelCode());
    }

    @Test
    public void aCompletedOrderCanBeReviewedOrDeleted() {
        TestBackend.signIn("13930000302");
        String orderId = Orders.bookPaid("102", "ALIPAY_APP");
        // completeTrip moves the paid order to finished on the server before the details open.
        TestBackend.start().completeTrip(orderId);
        OrderDetailsActivity details = open(0);
        assertEquals("订单已完成", text(details, R.id.tv_order_status));
        assertEquals("支付方式：支付宝", text(details, R.id.tv_order_payment_method));
        // A completed order offers booking again and no longer offers cancel.
        assertEquals(View.VISIBLE, details.findViewById(R.id.but_order_again).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.but_order_cancel).getVisibility());
        details.findViewById(R.id.but_order_evaluate).performClick();
        Intent evaluate = shadowOf(details).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluate screen receives the order as a Parcelable OrderListBean under the key
        // "Goodsid".
        assertEquals(orderId, ((OrderListBean) evaluate.getParcelableExtra("Goodsid")).getOrderId());

        TestBackend.idleFor(1);
        details.findViewById(R.id.but_order_delete).performClick();
        // Confirms the delete prompt; the server delete runs only after this positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        TestBackend.idle();
        assertTrue(details.isFinishing());
        // A fresh order tab has no order rows, which shows the delete reached the server and not
        // just this screen.
        assertEquals(0, Orders.rows(Orders.list(Orders.orderTab())));
    }
}
