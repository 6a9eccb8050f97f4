/*
 * Opens the boat detail screens through their static startActivity helpers and the intents these
 * build, and checks what they show and where their buttons lead: the charter detail's fields,
 * collect toggle, map navigation and dial; the seckill detail's order button while a sale is open
 * and while it is not; and the group detail's header fade and sign-in gate on booking. open and
 * openSeckill both start from a bare Activity so the started intent, with its extras, can be taken
 * from the caller's shadow.
 */
package com.zenvatra.yntx.module.ui.boat;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.ui.fragment_item.NullFragment;
import com.zenvatra.yntx.module.ui.order.OrderPaymentActivity;
import com.zenvatra.yntx.widget.GradationScrollView;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BoatDetailsTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static WrapBoatActivity open(String goodsId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WrapBoatActivity.startActivity(caller, goodsId);
        // The detail is built from the intent the helper started, so its extras are the ones the
        // helper put there, and the idle lets the detail load finish.
        WrapBoatActivity activity = Robolectric.buildActivity(WrapBoatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        return activity;
    }

    private static WrapBoatActivity openSeckill(String goodsId, String msId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The seckill form passes the goods id and msId together with the other arguments as
        // shown.
        WrapBoatActivity.startActivity(caller, goodsId, msId, "", "", 2);
        WrapBoatActivity activity = Robolectric.buildActivity(WrapBoatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        return activity;
    }

    @Test
    public void charterDetailShowsTheBoatAndCollectsNavigatesAndCalls() {
        TestBackend.signIn("13920000101");
        WrapBoatActivity activity = open("102");
        assertEquals("浙普渔01818包船一日游", text(activity, R.id.tv_wrap_boat_name));
        assertEquals("12人", text(activity, R.id.tv_wrap_boat_number));
        assertEquals("舟山市·沈家门东码头", text(activity, R.id.tv_wrap_boat_address));
        assertEquals("沈家门渔港东码头", text(activity, R.id.tv_wrap_boat_embarkation));
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.Rv_wrap_boat_SeaDate)).getAdapter().getItemCount());
        assertEquals(3, ((SlidingTabLayout) activity.findViewById(R.id.stl_wrap_boat)).getTabCount()); // 推荐钓组, 带鱼, 石斑鱼
        assertTrue(text(activity, R.id.tv_wrap_goods_praise).matches("\\d+%"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_wrap_boat_reviews)).getAdapter().getItemCount()); // the newest two

        String before = text(activity, R.id.tv_collectionCount);
        // The counter shows the bare label at zero and the label followed by the count otherwise,
        // so substring(2) drops the two-character label: a text of 收藏5 gives 5.
        int count = before.equals("收藏") ? 0 : Integer.parseInt(before.substring(2));
        activity.findViewById(R.id.lay_collectionCount).performClick();
        TestBackend.idle();
        assertEquals("收藏" + (count + 1), text(activity, R.id.tv_collectionCount));
        // A second, freshly opened detail must show the same count, so the new count was saved on
        // the server and not only drawn locally.
        assertEquals("收藏" + (count + 1), text(open("102"), R.id.tv_collectionCount));
        TestBackend.idleFor(1);
        activity.findViewById(R.id.lay_collectionCount).performClick();
        TestBackend.idle();
        // A second tap un-collects and restores the starting text, the bare label if the count was
        // zero.
        assertEquals(count == 0 ? "收藏" : "收藏" + count, text(activity, R.id.tv_collectionCount));

        TestBackend.idleFor(1);
        activity.findViewById(R.id.lay_wrap_boat_map).performClick();
        TestBackend.idle();
        Dialog navigation = ShadowDialog.getLatestDialog();
        navigation.findViewById(R.id.but_gould_map).performClick();
        // The map choice starts an intent aimed at the map app's package, whose data carries the
        // embarkation point URI-encoded as the destination name.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertTrue(map.getDataString(), map.getDataString().contains("dname=" + android.net.Uri.encode("沈家门渔港东码头")));

        TestBackend.idleFor(1);
        activity.findViewById(R.id.lay_customerService).performClick();
        TestBackend.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent takes its number from the app's string resource, and only after the tips
        // dialog is confirmed.
        assertEquals("tel:" + activity.getString(R.string.customerService_phone), dial.getDataString());
    }

    @Test
    public void seckillDetailFollowsTheSaleAndOrdersWhileItIsOpen() {
        TestBackend.signIn("13920000102");
        WrapBoatActivity open = openSeckill("101", "1"); // on sale today, 00:00-23:59, at 199
        assertEquals("东极岛外海拼船海钓", text(open, R.id.tv_wrap_boat_name));
        assertEquals("199", text(open, R.id.tv_wrap_boat_price));
        Button order = open.findViewById(R.id.but_wrap_order);
        assertEquals("立即包船", order.getText().toString());
        // While the sale is open the order button is enabled and starts the payment screen.
        assertTrue(order.isEnabled());
        order.performClick();
        TestBackend.idle();
        Intent pay = shadowOf(open).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());

        WrapBoatActivity later = openSeckill("104", "3"); // on sale the day after tomorrow
        Button wait = later.findViewById(R.id.but_wrap_order);
        assertEquals("即将开始", wait.getText().toString());
        assertFalse(wait.isEnabled());
        // performClick runs the listener even on a disabled button, so the tap still reaches the
        // server; no screen opens and a failure sheet is added instead.
        wait.performClick(); // the sale isn't open: the server says so
        TestBackend.idle();
        assertNull(shadowOf(later).getNextStartedActivity());
        // The failure sheet is the newest fragment, so it is taken from the end of getFragments().
        NullFragment failed = (NullFragment) later.getSupportFragmentManager().getFragments().get(later.getSupportFragmentManager().getFragments().size() - 1);
        assertEquals("秒杀失败", ((TextView) failed.getView().findViewById(R.id.tv_title)).getText().toString());
        // The banner's first child is its ViewPager, whose slide count is kept to compare after
        // the retry.
        ViewPager slides = (ViewPager) ((Banner) later.findViewById(R.id.wrap_boat_banner)).getChildAt(0);
        int count = slides.getAdapter().getCount();
        TestBackend.idleFor(1);
        failed.getView().findViewById(R.id.head_return).performClick(); // the sheet's retry reloads the detail
        TestBackend.idle();
        // The same count after the reload means the slides were replaced, not added to.
        assertEquals(count, slides.getAdapter().getCount());
    }

    @Test
    public void groupDetailShowsTheBoatAndBooksOnlySignedIn() {
        // Signed out first, so the first booking tap must lead to sign-in.
        TestBackend.signOut();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SpellBoatActivity.startActivity(caller, "103", "320");
        SpellBoatActivity activity = Robolectric.buildActivity(SpellBoatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        assertEquals("渔山列岛拼船矶钓", text(activity, R.id.tv_spell_boat_name));
        assertEquals("8人", text(activity, R.id.tv_spell_boat_number));
        assertEquals("宁波市·石浦中心码头", text(activity, R.id.tv_spell_boat_address));
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.Rv_spell_boat_SeaDate)).getAdapter().getItemCount());
        assertEquals(3, ((SlidingTabLayout) activity.findViewById(R.id.stl_spell_boat)).getTabCount());
        ((GradationScrollView) activity.findViewById(R.id.gradation_scroll_spell)).scrollTo(0, 20); // a little way down the banner
        assertTrue(((ColorDrawable) activity.findViewById(R.id.head_white_layout).getBackground()).getAlpha() < 255); // still fading in

        activity.findViewById(R.id.but_spell_boat_order).performClick();
        // While signed out the booking button only opens the sign-in screen.
        assertEquals(LogonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestBackend.signIn("13920000103");
        TestBackend.idleFor(1);
        activity.findViewById(R.id.but_spell_boat_order).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoatPlaceOrderActivity.class.getName(), book.getComponent().getClassName());
        // Once signed in, the same button opens the booking screen for this goods id with Boat 2,
        // the type openBooking uses for group boats in BookingTest.
        assertEquals("103", book.getStringExtra("GoodsId"));
        assertEquals(2, book.getIntExtra("Boat", 0));
    }
}
