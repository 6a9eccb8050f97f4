/*
 * Exercises the payment screen from three entry points: the details screen, an order-list row's
 * pay button, and OrderPaymentActivity.startActivity as a seckill screen calls it. payment builds
 * the screen from the intent its caller started, and pay clicks a channel radio and then the pay
 * button. weChatPaid feeds a successful PayResp through WXPayEntryActivity. Each test calls
 * markPaid before weChatPaid, so the server already records the payment when the app reacts to the
 * reply. setUp starts the backend and runs WeChatApp.install before any screen is built.
 */
package com.zenvatra.yntx.module.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.module.ui.contacts.TopContactsActivity;
import com.zenvatra.yntx.wxapi.WXPayEntryActivity;
import com.zenvatra.yntx.wxapi.WeChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderPaymentActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        WeChatApp.install();
    }

    /** The payment screen the started intent opens. */
    private static OrderPaymentActivity payment(Activity from) {
        // The intent is checked before building, so a wrong navigation fails here rather than
        // later as a missing view.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OrderPaymentActivity.class, started).setup().get();
    }

    private static void pay(OrderPaymentActivity payment, int channel) {
        // channel is the id of a payment-method radio button. It is clicked before the pay button
        // so the chosen method is the one sent.
        payment.findViewById(channel).performClick();
        payment.findViewById(R.id.but_order_payment).performClick();
        TestBackend.idle();
    }

    /** WeChat tells the app the payment went through: WXPayEntryActivity gets its reply. */
    private static void weChatPaid() {
        PayResp paid = new PayResp();
        // errCode 0 is the success code of a WeChat SDK response.
        paid.errCode = 0;
        // WeChatApp.reply wraps the response in an intent. setClass points that intent at
        // WXPayEntryActivity, which is then created as it would be when WeChat returns to the app.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.reply(paid).setClass(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup();
        TestBackend.idle();
    }

    @Test
    public void anUnpaidOrderPaidWithWeChatOpensItsDetails() {
        TestBackend.signIn("13930000401");
        String orderId = Orders.book("101", 1, "", "ALIPAY_APP");
        OrderDetailsActivity details = OrderDetailsActivityTest.open(0);
        details.findViewById(R.id.but_order_payment).performClick(); // the state is checked first
        TestBackend.idle();
        OrderPaymentActivity payment = payment(details);
        // The shown price must equal the server's actual amount. The text is parsed as a double
        // and compared with delta 0, so only an exact match passes.
        assertEquals(Orders.detail(orderId).getActualAmount(), Double.parseDouble(((TextView) payment.findViewById(R.id.tv_wrap_price)).getText().toString()), 0);
        pay(payment, R.id.rb_order_wechatpay);
        // Paying through WeChat changes the payment type from the ALIPAY_APP the order was booked
        // with.
        assertEquals("WX_APP", Orders.detail(orderId).getPaymentType());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(payment); // the user looks away and comes back
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(payment);

        TestBackend.start().markPaid(orderId); // the pay channel's notice
        weChatPaid();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        TestBackend.idleFor(1);
        // getNextStartedActivity takes intents from a queue, so this is the first screen started
        // after the WeChat reply.
        Intent paid = shadowOf(payment).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals(orderId, paid.getStringExtra("orderid"));
        assertEquals("ok", paid.getStringExtra("is_type"));
        // A second call sees only an intent started after the first, so a repeated handling of the
        // same reply would show up here as a second details intent. Either null or another screen
        // passes.
        Intent next = shadowOf(payment).getNextStartedActivity(); // the answer is taken once: no second details screen
        assertTrue(next == null || !OrderDetailsActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(payment.isFinishing());
        // Goods 101 moves to group_booking once paid, as Orders.bookPaid's rule describes for that
        // kind of goods.
        assertEquals("group_booking", Orders.detail(orderId).getOrderViewStatus());
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() {
        TestBackend.signIn("13930000402");
        // Issues a coupon worth 9.5 to this user on the server so it can be booked with.
        TestBackend.start().issueCoupon("13930000402", "立减9.5元", 9.5, 0);
        String couponId = null;
        // Finds the coupon id by its name. If none matches, couponId stays null and is booked as
        // such.
        for (CouponBean coupon : RetrofitHelper.getHwxApiService().getCoupon().blockingFirst()) {
            if ("立减9.5元".equals(coupon.getCouponVo().getCouponName())) couponId = coupon.getCouponId();
        }
        String orderId = Orders.book("105", 1, couponId, "WX_APP");
        MainActivity main = Orders.orderTab();
        // Pays from the list row's own button, so MainActivity starts the payment intent rather
        // than the details screen.
        Orders.row(Orders.list(main), 0).findViewById(R.id.but_item_order_payment).performClick();
        TestBackend.idle();
        OrderPaymentActivity payment = payment(main);
        assertEquals("已优惠￥9.5", ((TextView) payment.findViewById(R.id.tv_wrap_coupon)).getText().toString());
        pay(payment, R.id.rb_order_alipay);
        Intent started = TestBackend.waitFor(() -> shadowOf(payment).getNextStartedActivity()); // Alipay's task runs on its own thread
        assertEquals(OrderDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(orderId, started.getStringExtra("orderid"));
        // Without a pay notice the order stays wait_for_payment, even though the app opened its
        // details.
        assertEquals("wait_for_payment", Orders.detail(orderId).getOrderViewStatus());
    }

    @Test
    public void openedWithNothingToPayItClosesWithoutFault() {
        // Built with no intent extras and only created: the screen must finish itself during
        // onCreate.
        ActivityController<OrderPaymentActivity> payment = Robolectric.buildActivity(OrderPaymentActivity.class).create();
        assertTrue(payment.get().isFinishing());
        // Destroying the screen must not throw even though create finished it early.
        payment.destroy();
    }

    @Test
    public void aPaidSeckillAddsTheInsuredTravellers() {
        TestBackend.signIn("13930000403");
        Map<String, String> contact = new HashMap<>();
        contact.put("contactsName", "陈舟");
        contact.put("contactsIdNo", "330902198802023456");
        contact.put("contactsMobile", "13930000498");
        RetrofitHelper.getHwxApiService().addContacts(contact).blockingFirst();
        Activity boat = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with the arguments a seckill boat screen passes; only the "199" is checked below,
        // as the price text with a leading space.
        OrderPaymentActivity.startActivity(boat, "1", "199", 4); // as the seckill's boat screen starts it
        OrderPaymentActivity payment = payment(boat);
        assertEquals(" ¥199", ((TextView) payment.findViewById(R.id.tv_wrap_price)).getText().toString());
        pay(payment, R.id.rb_order_wechatpay);
        // The seckill order is created by the pay click, so its id is taken as the first unpaid
        // order on the first page of ten.
        String orderId = RetrofitHelper.getHwxApiService().getOrderList("wait_for_payment", "1", "10").blockingFirst().getOrderList().get(0).getOrderId();

        TestBackend.start().markPaid(orderId);
        weChatPaid();
        TestBackend.idleFor(1);
        Intent insured = shadowOf(payment).getNextStartedActivity();
        // After a paid seckill the payment screen opens MsPurchaseInsuranceActivity instead of the
        // details.
        assertEquals(MsPurchaseInsuranceActivity.class.getName(), insured.getComponent().getClassName());
        MsPurchaseInsuranceActivity insurance = Robolectric.buildActivity(MsPurchaseInsuranceActivity.class, insured).setup().get();
        insurance.findViewById(R.id.check_ms_insurance).performClick();
        // Ticking the insurance box alone leaves submit disabled while no traveller is chosen.
        assertFalse(insurance.findViewById(R.id.but_purchase_submission).isEnabled());
        insurance.findViewById(R.id.lay_ms_insurance_add).performClick();
        Intent pick = shadowOf(insurance).getNextStartedActivity();
        assertEquals(TopContactsActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ContactBean> chosen = new ArrayList<>(RetrofitHelper.getHwxApiService().listContacts().blockingFirst());
        // Returns every contact of the user under the key "TopContactsActivity", as the picker
        // does with RESULT_OK; submit then becomes enabled.
        shadowOf(insurance).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("TopContactsActivity", chosen));
        assertTrue(insurance.findViewById(R.id.but_purchase_submission).isEnabled());
        insurance.findViewById(R.id.but_purchase_submission).performClick();
        TestBackend.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent details = shadowOf(insurance).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        OrderDetailsActivity shown = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        TestBackend.idle();
        // The details screen opened after submitting lists the traveller that was added.
        assertEquals("陈舟", ((TextView) shown.findViewById(R.id.tv_order_insuredInformation)).getText().toString());
    }
}
