/*
 * Walks a booking from the order form to payment against the test backend. openBooking starts
 * BoatPlaceOrderActivity from a bare caller, dateCell lays out the date strip so a cell can be
 * tapped, and toPayment taps the order button and builds PlaceOrderPayment from the intent it
 * starts, which carries the order as an EstablishOrderBean. The tests check pricing by date, head
 * count, coupon and insurance, the WeChat, Alipay and nothing-to-pay paths, and the screen under a
 * comma locale, a late WeChat answer and an expired session. installWeChatPay must run before a
 * WeChat payment so the SDK finds a pay entry to start.
 */
package com.zenvatra.yntx.module.ui.boat;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.adapter.DateRadioAdapter;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.bean.Timeprices;
import com.zenvatra.yntx.module.ui.contacts.TopContactsActivity;
import com.zenvatra.yntx.module.ui.coupon.CouponFragment;
import com.zenvatra.yntx.module.ui.order.OrderDetailsActivity;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.utlis.TimeUtils;
import com.zenvatra.yntx.wxapi.WXPayEntryActivity;
import com.zenvatra.yntx.wxapi.WeChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Adds a traveller as the signed-in user (through the app's API) and returns the list. */
    static List<ContactBean> addTraveller(String name, String idNo, String mobile) {
        // The keys are the form fields the add-contacts call takes; the list read back afterwards
        // is what callers use, and the tests treat its last entry as the traveller just added.
        Map<String, String> form = new HashMap<>();
        form.put("contactsName", name);
        form.put("contactsIdNo", idNo);
        form.put("contactsMobile", mobile);
        RetrofitHelper.getHwxApiService().addContacts(form).blockingFirst();
        return RetrofitHelper.getHwxApiService().listContacts().blockingFirst();
    }

    static BoatPlaceOrderActivity openBooking(String goodsId, int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BoatPlaceOrderActivity.startActivity(caller, goodsId, type);
        // The intent the static helper built carries the goods id and type, and the idle lets the
        // form's own loading finish.
        BoatPlaceOrderActivity booking = Robolectric.buildActivity(BoatPlaceOrderActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        shadowOf(booking).clearNextStartedActivities(); // BaseActivity's permission request
        return booking;
    }

    /** Taps 立即预订 and opens the payment screen it starts. */
    static PlaceOrderPayment toPayment(BoatPlaceOrderActivity booking) {
        TestBackend.idleFor(1);
        booking.findViewById(R.id.but_wrap_order).performClick();
        // The started intent carries the order under the GoodsId extra, which the tests later read
        // back from payment.getIntent().
        PlaceOrderPayment payment = Robolectric.buildActivity(PlaceOrderPayment.class, shadowOf(booking).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        return payment;
    }

    /** The date cell at the position, laid out. */
    private static RadioButton dateCell(BoatPlaceOrderActivity booking, int position) {
        RecyclerView dates = booking.findViewById(R.id.rl_wrap_place_order_date);
        // RecyclerView creates holders only for laid-out rows and findViewHolderForAdapterPosition
        // returns null for others, so the strip is measured and laid out 20000 pixels tall to bind
        // all 15 cells.
        dates.measure(0, 0);
        dates.layout(0, 0, 1080, 20000);
        return dates.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radio_date);
    }

    @Test
    public void confirmOrderPricesDateCountAndCouponAndWantsAnInsuredTraveller() {
        TestBackend.signIn("13920000105");
        List<ContactBean> travellers = addTraveller("张三", "330902199001010016", "13920000155");
        BoatPlaceOrderActivity booking = openBooking("105", 2); // 拼船, 10 places, 280 (weekends 320)
        assertEquals(15, ((RecyclerView) booking.findViewById(R.id.rl_wrap_place_order_date)).getAdapter().getItemCount());
        // Cell 14 is the last of 15 and falls 15 days from today, so the strip starts tomorrow;
        // getDayOfWeek().getValue() is 6 for Saturday and 7 for Sunday, which pick the weekend
        // price.
        LocalDate last = LocalDate.now().plusDays(15);
        int price = last.getDayOfWeek().getValue() >= 6 ? 320 : 280;
        dateCell(booking, 14).performClick();
        assertTrue(text(booking, R.id.tv_place_time).contains("05:30"));
        booking.findViewById(R.id.iv_spellboat_place_add).performClick();
        assertEquals("2", text(booking, R.id.tv_spellboat_place_number));
        // Two heads on a weekday: 2 × 280 − 30 = 530; on a weekend 2 × 320 − 30 = 610.
        assertEquals("¥" + (2 * price - 30), text(booking, R.id.tv_wrap_price)); // 新人立减30元 (from 200)
        assertEquals("已优惠¥30", text(booking, R.id.tv_wrap_coupon));

        // the head count stays between 1 and the day's places
        for (int i = 0; i < 9; i++) booking.findViewById(R.id.iv_spellboat_place_add).performClick();
        // From 2, nine taps would reach 11, but the count stops at the day's 10 places and the
        // extra tap raises the stock toast.
        assertEquals("10", text(booking, R.id.tv_spellboat_place_number));
        assertEquals("超过当前最大库存", ShadowToast.getTextOfLatestToast());
        // Ten reduces from 10 would reach 0, but the count stops at 1.
        for (int i = 0; i < 10; i++) booking.findViewById(R.id.iv_spellboat_place_reduce).performClick();
        assertEquals("1", text(booking, R.id.tv_spellboat_place_number));
        assertEquals("¥" + (price - 30), text(booking, R.id.tv_wrap_price));

        // insurance on, nobody insured: a message and no order
        booking.findViewById(R.id.check_insurance).performClick();
        booking.findViewById(R.id.but_wrap_order).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请添加被保人", ((TextView) tip.findViewById(R.id.dialog_tips_title)).getText().toString());
        // With insurance on and nobody insured, the order button only shows the tips dialog and
        // starts no activity.
        assertNull(shadowOf(booking).getNextStartedActivity());
        tip.findViewById(R.id.dialog_tips_positive).performClick();

        // the insured traveller is picked from the travellers, up to the head count
        booking.findViewById(R.id.lay_insurance_add).performClick();
        Intent pick = shadowOf(booking).getNextStartedActivityForResult().intent;
        // The picker is started for a result with NumberTag equal to the current head count, 1,
        // which caps how many travellers may be picked.
        assertEquals("1", pick.getStringExtra("NumberTag"));
        TopContactsActivity contacts = Robolectric.buildActivity(TopContactsActivity.class, pick).setup().get();
        TestBackend.idle();
        RecyclerView rows = contacts.findViewById(R.id.recycler_view_contact);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        // The last row is the traveller added at the start, matching the last entry addTraveller
        // returned.
        rows.findViewHolderForAdapterPosition(travellers.size() - 1).itemView.performClick();
        contacts.findViewById(R.id.tv_contacts_right).performClick();
        assertTrue(contacts.isFinishing());
        // The contacts screen's result intent is handed back to the booking as if the system had
        // returned it.
        shadowOf(booking).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals(1, ((ListView) booking.findViewById(R.id.list_insured)).getAdapter().getCount());
        assertEquals(View.GONE, booking.findViewById(R.id.lay_insurance_add).getVisibility()); // as many insured as travellers
        booking.findViewById(R.id.iv_spellboat_place_add).performClick();
        // A second head leaves room for a second insured traveller, so the add row shows again.
        assertEquals(View.VISIBLE, booking.findViewById(R.id.lay_insurance_add).getVisibility());
        assertEquals("已优惠¥80", text(booking, R.id.tv_wrap_coupon)); // the coupon and the free insurance (50 a head a day)
        // The insurance is discounted in full, so at 2 heads the paid price stays 2 × price − 30
        // while the shown discount grows from 30 to 80.
        assertEquals("¥" + (2 * price - 30), text(booking, R.id.tv_wrap_price));

        PlaceOrderPayment payment = toPayment(booking);
        EstablishOrderBean order = payment.getIntent().getParcelableExtra("GoodsId");
        assertEquals("105", order.getGoodsId());
        // The spec date is the yyyy-MM-dd form LocalDate.toString() gives for the date 15 days
        // out.
        assertEquals(last.toString(), order.getSpecDate());
        assertEquals(2, order.getQuantity());
        // The contacts ids hold the picked traveller's id as a string.
        assertEquals(String.valueOf(travellers.get(travellers.size() - 1).getUserContactsId()), order.getContactsIds());
        // One insured traveller at 50 gives an insurance cost of 50 even with two heads.
        assertEquals(50, order.getInsuranceCost());
    }

    @Test
    public void payingWithWeChatChangesTheCouponSendsThePayRequestAndOpensThePaidOrder() {
        TestBackend.signIn("13920000106");
        installWeChatPay();
        BoatPlaceOrderActivity booking = openBooking("104", 1); // 包船 2600 (weekends 2900)
        dateCell(booking, 14).performClick();
        LocalDate day = LocalDate.now().plusDays(15);
        int price = day.getDayOfWeek().getValue() >= 6 ? 2900 : 2600;
        PlaceOrderPayment payment = toPayment(booking);
        // Of the two coupons the one worth 100 is applied first, so a weekday total is 2600 − 100
        // = 2500.
        assertEquals("包船立减100元¥100", text(payment, R.id.tv_place_order_payment_coupon)); // the best coupon
        assertEquals("¥" + (price - 100), text(payment, R.id.tv_place_order_price));

        payment.findViewById(R.id.tv_place_order_payment_coupon).performClick();
        TestBackend.idle();
        // coupons() finds the picker fragment the coupon row just added.
        CouponFragment picker = coupons(payment);
        RecyclerView list = picker.getView().findViewById(R.id.recycler_coupon);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rel_item_coupon).performClick(); // 新人立减30元
        TestBackend.idle();
        // Switching coupons reprices at once: 2600 − 30 = 2570 on a weekday.
        assertEquals("¥" + (price - 30), text(payment, R.id.tv_place_order_price));

        TestBackend.idleFor(1);
        payment.findViewById(R.id.tv_place_order_payment_coupon).performClick();
        TestBackend.idle();
        // The no-coupon choice both relabels the row and restores the full price.
        coupons(payment).getView().findViewById(R.id.tv_no_coupon).performClick();
        TestBackend.idle();
        assertEquals("不使用优惠券", text(payment, R.id.tv_place_order_payment_coupon));
        assertEquals("¥" + price, text(payment, R.id.tv_place_order_price));

        ((RadioButton) payment.findViewById(R.id.rb_place_order_wechatpay)).setChecked(true);
        TestBackend.idleFor(1);
        payment.findViewById(R.id.but_place_order_order).performClick();
        TestBackend.idle();
        // The WeChat SDK starts WeChat from the application context rather than the payment
        // screen, so the request is read from the application's shadow.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The pay request travels as intent extras: the prepay id and the fixed package value.
        String prepayId = toWeChat.getStringExtra("_wxapi_payreq_prepayid");
        assertEquals("Sign=WXPay", toWeChat.getStringExtra("_wxapi_payreq_packagevalue"));
        String orderNo = prepayId.substring(2); // the channel's prepay names the order

        TestBackend.start().markPaid(orderNo); // the channel's notice: paid
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.prepayId = prepayId;
        // WeChatApp.reply builds the intent WeChat answers with; pointing it at WXPayEntryActivity
        // and setting that up delivers the answer to the app's entry screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.reply(paid).setClass(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup();
        TestBackend.idleFor(1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // On success the payment screen opens the order's details by its order number and finishes
        // itself.
        Intent details = shadowOf(payment).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(orderNo, details.getStringExtra("orderid"));
        assertTrue(payment.isFinishing());
        OrdeBean order = RetrofitHelper.getHwxApiService().getOrdeDetail("", orderNo).blockingFirst();
        // A delta of 0 demands exactly the full price, since the coupon was removed before paying.
        assertEquals(price, order.getActualAmount(), 0); // no coupon on the order either
        assertEquals("wait_for_travel", order.getOrderViewStatus());
    }

    @Test
    public void alipayAnswersUnpaidAndTheUnpaidOrderOpens() {
        TestBackend.signIn("13920000107");
        // Goods 103 as a group boat, ordered without tapping any date cell.
        PlaceOrderPayment payment = toPayment(openBooking("103", 2));
        ((RadioButton) payment.findViewById(R.id.rb_place_order_alipay)).setChecked(true);
        TestBackend.idleFor(1);
        payment.findViewById(R.id.but_place_order_order).performClick();
        Intent details = TestBackend.waitFor(() -> shadowOf(payment).getNextStartedActivity()); // Alipay's task runs on its own thread
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(payment.isFinishing());
        String orderNo = details.getStringExtra("orderid");
        // The server still reports the order unpaid after the Alipay path.
        assertEquals("未支付", RetrofitHelper.getHwxApiService().queryPayResult(orderNo, "ALIPAY_APP").blockingFirst().getMsg());
    }

    @Test
    public void anOrderWithNothingToPayOpensItsDetailsAtOnce() {
        TestBackend.signIn("13920000108");
        // A coupon of 5000 more than covers this boat, so the form already shows ¥0.
        TestBackend.start().issueCoupon("13920000108", "免单券", 5000, 0);
        BoatPlaceOrderActivity booking = openBooking("106", 1);
        assertEquals("¥0", text(booking, R.id.tv_wrap_price));
        PlaceOrderPayment payment = toPayment(booking);
        assertEquals("免单券¥5000", text(payment, R.id.tv_place_order_payment_coupon));
        assertEquals("¥0", text(payment, R.id.tv_place_order_price));
        ((RadioButton) payment.findViewById(R.id.rb_place_order_wechatpay)).setChecked(true);
        TestBackend.idleFor(1);
        payment.findViewById(R.id.but_place_order_order).performClick();
        // No payment app is started; the details open directly and the server reports the order
        // paid.
        TestBackend.idleFor(1);
        Intent details = shadowOf(payment).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(payment.isFinishing());
        assertEquals("支付成功", RetrofitHelper.getHwxApiService().queryPayResult(details.getStringExtra("orderid"), "WX_APP").blockingFirst().getMsg());
    }

    @Test
    public void aCommaDecimalLocaleStillPricesTheGroupAndARecycledDateCellStaysBookable() {
        TestBackend.signIn("13920002601");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // "280,00" is what a comma locale formats
        BoatPlaceOrderActivity booking;
        // try/finally puts the default locale back even if an assertion fails, so later tests in
        // the same JVM run under the original locale.
        try {
            booking = openBooking("105", 2);
            booking.findViewById(R.id.iv_spellboat_place_add).performClick();
            // Adding a head still works when prices are formatted with a decimal comma.
            assertEquals("2", text(booking, R.id.tv_spellboat_place_number));
        } finally {
            Locale.setDefault(before);
        }

        // Date rows are read from the server for tomorrow and then changed locally, without going
        // through the screen.
        List<Timeprices> days = RetrofitHelper.getHwxApiService().queryGoodsFill("105", TimeUtils.getDateTomorrow()).blockingFirst().getTimeprices();
        days.get(0).setOnsaleFlag("N"); // sold out
        days.get(1).setTideLevel(""); // on sale, no tide known
        RecyclerView dates = booking.findViewById(R.id.rl_wrap_place_order_date);
        // A fresh adapter with type 2 is bound by hand on one holder, first to the sold-out date
        // and then to the next one; the cell must come back enabled, so nothing from the sold-out
        // binding may carry over.
        DateRadioAdapter adapter = new DateRadioAdapter(booking, days, 2);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(dates, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1); // the sold-out date's cell reused
        assertTrue(holder.itemView.findViewById(R.id.radio_date).isEnabled());
    }

    @Test
    public void thePaymentScreenTakesWeChatsAnswerOnceAfterResumingAndClosesWithoutAnOrder() {
        Robolectric.buildActivity(PlaceOrderPayment.class).create().destroy(); // no order: closes at once

        TestBackend.signIn("13920002602");
        installWeChatPay();
        BoatPlaceOrderActivity booking = openBooking("103", 2);
        TestBackend.idleFor(1);
        booking.findViewById(R.id.but_wrap_order).performClick();
        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<PlaceOrderPayment> controller = Robolectric.buildActivity(PlaceOrderPayment.class, shadowOf(booking).getNextStartedActivity()).setup();
        PlaceOrderPayment payment = controller.get();
        TestBackend.idle();
        ((RadioButton) payment.findViewById(R.id.rb_place_order_wechatpay)).setChecked(true);
        TestBackend.idleFor(1);
        payment.findViewById(R.id.but_place_order_order).performClick();
        TestBackend.idle();
        shadowOf(payment).clearNextStartedActivities(); // WeChat's pay screen
        controller.pause().resume(); // back from WeChat before its answer
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.reply(cancelled).setClass(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup();
        TestBackend.idle();
        // After the cancelled answer the details open exactly once, even though the screen also
        // resumed before the answer came.
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(payment).getNextStartedActivity()); // the details open once
    }

    @Test
    public void aFailedCouponQueryOrOrderIsToldAndThePriceStillShows() {
        TestBackend.signIn("13920002603");
        BoatPlaceOrderActivity booking = openBooking("104", 1);
        Position.getInstance().setToken("expired"); // the server no longer knows the session
        PlaceOrderPayment payment = toPayment(booking);
        // The coupon query fails under the unknown token and is reported by toast, yet the payment
        // screen still opens.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        EstablishOrderBean order = payment.getIntent().getParcelableExtra("GoodsId");
        // The shown price falls back to the order's own price, formatted by TextUtlis.valueOf.
        assertEquals("¥" + TextUtlis.valueOf(order.getPrice()), text(payment, R.id.tv_place_order_price));
        // Clearing toasts makes the next assertion see only the order attempt's toast.
        ShadowToast.reset();
        ((RadioButton) payment.findViewById(R.id.rb_place_order_wechatpay)).setChecked(true);
        TestBackend.idleFor(1);
        payment.findViewById(R.id.but_place_order_order).performClick();
        TestBackend.idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat installed, with the pay entry its manifest names (the SDK hands a PayReq to it). */
    static void installWeChatPay() {
        WeChatApp.install();
        try {
            // The package WeChatApp.install() registered is fetched, given metadata naming the pay
            // entry class, and installed again so the package manager returns the changed info; if
            // it isn't there the test fails with AssertionError.
            PackageInfo weChat = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            weChat.applicationInfo.metaData = new Bundle();
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.pay.PayEntryUI");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static CouponFragment coupons(PlaceOrderPayment payment) {
        // Returns the first CouponFragment that is still added; isAdded skips a picker from an
        // earlier tap that is no longer attached, and finding none fails the test.
        for (Fragment fragment : payment.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponFragment && fragment.isAdded()) return (CouponFragment) fragment;
        }
        throw new AssertionError("no coupon picker");
    }
}
