/*
 * Checks the refund progress screen for an order that was booked, paid through WeChat and then
 * cancelled through the API. The screen is opened from the refund button of the first row under
 * the order tab's title at index 5. The test then compares status, amount, channel, order number,
 * the two timeline entries and the copied text.
 */
package com.zenvatra.yntx.module.ui.order;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefundScheduleActivityTest {

    @Test
    public void aCancelledPaidOrderShowsItsRefund() {
        TestBackend.signIn("13930000501");
        String orderId = Orders.bookPaid("103", "WX_APP");
        // Cancels with a reason code and a reason text; the text reappears in the timeline's
        // application entry below.
        RetrofitHelper.getHwxApiService().getCancelOrder("travel_change", "行程有变", orderId).blockingFirst();
        // The cast to int drops any fraction, so an actual amount of 99.5 would be expected as
        // ¥99.
        String amount = String.valueOf((int) Orders.detail(orderId).getActualAmount());

        MainActivity main = Orders.orderTab();
        Orders.row(Orders.showTab(main, 5), 0).findViewById(R.id.but_item_order_refund).performClick();
        // Built from the intent the refund button started, so the screen gets the same extras as
        // on a device.
        RefundScheduleActivity refund = Robolectric.buildActivity(RefundScheduleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        assertEquals("退款中", text(refund, R.id.tv_refundStatus));
        assertEquals("¥" + amount, text(refund, R.id.tv_actRedundAmount));
        assertEquals("微信", text(refund, R.id.tv_refundChannel));
        assertEquals("订单编号：" + orderId, text(refund, R.id.tv_orderNo));
        RecyclerView timeline = refund.findViewById(R.id.recycler_refund);
        // Uses the same fixed 1080 by 1000 layout as the details fee rows so both timeline rows
        // attach and getChildAt finds them.
        timeline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        timeline.layout(0, 0, 1080, 1000);
        assertEquals(2, timeline.getAdapter().getItemCount());
        // The newest entry comes first: the acceptance, then the application with its reason text.
        assertEquals("退款已受理，将原路退回微信", ((TextView) timeline.getChildAt(0).findViewById(R.id.tv_refund_item_content)).getText().toString());
        assertEquals("提交退款申请：行程有变", ((TextView) timeline.getChildAt(1).findViewById(R.id.tv_refund_item_content)).getText().toString());

        refund.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) refund.getSystemService(Context.CLIPBOARD_SERVICE);
        // Unlike the details screen, the copied text includes the label prefix.
        assertEquals("订单编号：" + orderId, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
