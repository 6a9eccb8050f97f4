/*
 * Robolectric tests of the merchant's per-day price and stock setting for a boat's goods. The 拼船
 * and 包船 tabs each list fifteen days, tapping a day starts PriceSttingActivity for a result, and
 * saving finishes it so the list redraws. The helpers walk from the merchant home to the boat,
 * 价格设置, a tab's page, a day's row and the price setting. back then replays the returned result
 * into the list activity. Tests change only the last two days. One test books the changed day
 * through MerchantOrdersTest's user helpers to check that users see and pay the new price.
 */
package com.zenvatra.yntx.module.ui.business;

import static com.zenvatra.yntx.TestBackend.idle;
import static com.zenvatra.yntx.TestBackend.idleFor;
import static com.zenvatra.yntx.module.ui.business.MerchantShopsTest.next;
import static com.zenvatra.yntx.module.ui.business.MerchantShopsTest.openBoat;
import static com.zenvatra.yntx.module.ui.business.MerchantShopsTest.openMerchantHome;
import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.bean.TimePriceVoList;
import com.zenvatra.yntx.module.ui.boat.BoatPlaceOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class VesselSettingTest {
    /** The days these tests change: the last ones the merchant can set, which users book least. */
    private static final int LAST = 14, BEFORE_LAST = 13;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The merchant's boat, 价格设置 (the vessel setting row), on the tab. */
    private static BusinessAdministrationActivity openDatePrices(int tab) {
        ShipActivity ship = openBoat(openMerchantHome());
        ship.findViewById(R.id.lay_ship_vessel_setting).performClick();
        BusinessAdministrationActivity prices = next(ship, BusinessAdministrationActivity.class);
        ((ViewPager) prices.findViewById(R.id.vp_order)).setCurrentItem(tab);
        idle();
        return prices;
    }

    /** The tab's page: its goods buttons and its date list. */
    private static View page(BusinessAdministrationActivity prices, int tab) {
        ViewPager pager = prices.findViewById(R.id.vp_order);
        // The ViewPager keeps several pages as children in no fixed order, so the page is found by
        // its content. It needs a date list, at least one goods button, and a first button naming
        // 拼船 for tab 0 or 包船 for any other tab. A page whose goods have not loaded yet has no
        // buttons and is skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ListView list = child.findViewById(R.id.list_vessel_setting);
            if (list != null && ((RadioGroup) child.findViewById(R.id.radio_vessel_setting)).getChildCount() > 0) {
                RadioButton goods = (RadioButton) ((RadioGroup) child.findViewById(R.id.radio_vessel_setting)).getChildAt(0);
                if (goods.getText().toString().contains(tab == 0 ? "拼船" : "包船")) return child;
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /** The date list's row, drawn by its adapter as the list draws it. */
    private static View row(BusinessAdministrationActivity prices, int tab, int day) {
        ListView list = page(prices, tab).findViewById(R.id.list_vessel_setting);
        // Passing null as the convertView makes the adapter build a new row each call. A row taken
        // earlier does not update after a save, so tests call row again to see the change.
        return list.getAdapter().getView(day, null, list);
    }

    /** Taps the row and opens the price setting it starts. */
    private static PriceSttingActivity openPriceSetting(BusinessAdministrationActivity prices, int tab, int day) {
        row(prices, tab, day).performClick();
        // peek leaves the for-result record queued and only checks the target. next then takes the
        // plain started intent. The for-result record stays until back removes it.
        ShadowActivity.IntentForResult started = shadowOf(prices).peekNextStartedActivityForResult();
        assertEquals(PriceSttingActivity.class.getName(), started.intent.getComponent().getClassName());
        return next(prices, PriceSttingActivity.class);
    }

    /** Hands the price setting's result back to the list, as returning to it does. */
    private static void back(BusinessAdministrationActivity prices, PriceSttingActivity setting) {
        // Saving must finish the setting with result code 106. The request intent, 106 and the
        // result intent are then delivered to the list, as Android does on return, and idle lets
        // the list reload.
        assertTrue(setting.isFinishing());
        assertEquals(106, shadowOf(setting).getResultCode());
        shadowOf(prices).receiveResult(shadowOf(prices).getNextStartedActivityForResult().intent, 106, shadowOf(setting).getResultIntent());
        idle();
    }

    private static String day(int index) {
        LocalDate day = LocalDate.now().plusDays(1 + index);
        // Month and day are each padded to two digits, so month 3, day 5 gives "03-05", the form
        // the row's time label contains.
        return String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth());
    }

    @Test
    public void aDatesNewPriceAndStockAreSavedAndListed() throws Exception {
        BusinessAdministrationActivity prices = openDatePrices(0);
        SlidingTabLayout tabs = prices.findViewById(R.id.slidingTab_order);
        assertEquals("拼船", tabs.getTitleView(0).getText().toString());
        assertEquals("包船", tabs.getTitleView(1).getText().toString());
        RadioButton goods = (RadioButton) ((RadioGroup) page(prices, 0).findViewById(R.id.radio_vessel_setting)).getChildAt(0);
        assertEquals("东极岛外海拼船海钓", goods.getText().toString());
        assertTrue(goods.isChecked());
        assertEquals(15, ((ListView) page(prices, 0).findViewById(R.id.list_vessel_setting)).getAdapter().getCount());
        assertTrue(text(row(prices, 0, LAST), R.id.tv_vessel_setting_time).contains(day(LAST)));

        PriceSttingActivity setting = openPriceSetting(prices, 0, LAST);
        ((EditText) setting.findViewById(R.id.editText_price)).setText("399");
        // Two taps lower the stock from whatever it was. The number read afterwards is what the
        // list must show once the save comes back.
        setting.findViewById(R.id.iv_spellboat_place_reduce).performClick();
        setting.findViewById(R.id.iv_spellboat_place_reduce).performClick();
        String stock = text(setting.getWindow().getDecorView(), R.id.tv_spellboat_place_number);
        setting.findViewById(R.id.but_price_setting).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation repeats the typed price before anything is saved. Only the positive
        // button sends it.
        assertEquals("您输入的价格为¥399\n确认保存更改？", text(confirm.getWindow().getDecorView(), R.id.dialog_tips_title));
        confirm.findViewById(R.id.dialog_tips_positive).performClick();
        idle();
        assertEquals("更改已启用", ShadowToast.getTextOfLatestToast());
        back(prices, setting);

        View row = row(prices, 0, LAST);
        // The list shows the saved price with one decimal place and the unit per person.
        assertEquals("¥399.0", text(row, R.id.tv_vessel_setting_price));
        assertEquals("/人", text(row, R.id.tv_vessel_setting_company));
        assertEquals(stock, text(row, R.id.tv_vessel_setting_stock));

        // A user's order form shows the day at the new price, and the user pays it (less the best coupon, 30 off).
        BoatPlaceOrderActivity form = MerchantOrdersTest.orderForm("13940001402", "101");
        assertTrue(MerchantOrdersTest.date(form, LAST).getText().toString().contains("￥399"));
        String[] booked = MerchantOrdersTest.book(form, LAST);
        // The user pays the new ¥399 less the 30 coupon the payment screen applies, so ¥369.
        assertEquals("¥369", booked[1]);
    }

    @Test
    public void theStockCounterStaysBetweenOneAndTheLoad() {
        BusinessAdministrationActivity prices = openDatePrices(0);
        PriceSttingActivity setting = openPriceSetting(prices, 0, BEFORE_LAST);
        View add = setting.findViewById(R.id.iv_spellboat_place_add), reduce = setting.findViewById(R.id.iv_spellboat_place_reduce);
        // Thirteen taps go past the limit whatever the starting stock. The counter stops at 12,
        // the boat's load of 12人, and shows the over-stock toast. Thirteen taps down then reach
        // the floor of 1 from any value up to 12.
        for (int i = 0; i < 13; i++) add.performClick();
        assertEquals("12", text(setting.getWindow().getDecorView(), R.id.tv_spellboat_place_number));
        assertEquals("超过当前最大库存", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 13; i++) reduce.performClick();
        assertEquals("1", text(setting.getWindow().getDecorView(), R.id.tv_spellboat_place_number));
    }

    @Test
    public void nothingChangedSavesNothingAndAZeroPriceIsRefused() {
        BusinessAdministrationActivity prices = openDatePrices(0);
        String before = text(row(prices, 0, BEFORE_LAST), R.id.tv_vessel_setting_price);
        PriceSttingActivity setting = openPriceSetting(prices, 0, BEFORE_LAST);
        // Saving with nothing changed only shows a toast and opens no confirmation dialog.
        setting.findViewById(R.id.but_price_setting).performClick();
        assertEquals("暂无信息更改", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) setting.findViewById(R.id.editText_price)).setText("0");
        idleFor(1);
        setting.findViewById(R.id.but_price_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        idle();
        assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        setting.onBackPressed();
        back(prices, setting);
        assertEquals(before, text(row(prices, 0, BEFORE_LAST), R.id.tv_vessel_setting_price));
    }

    @Test
    public void aDayTakenOffSaleIsSavedAtOnceAndListedAsResting() {
        BusinessAdministrationActivity prices = openDatePrices(0);
        PriceSttingActivity setting = openPriceSetting(prices, 0, BEFORE_LAST);
        ((EditText) setting.findViewById(R.id.editText_price)).setText("1");
        ((Switch) setting.findViewById(R.id.switch_price)).setChecked(false);
        assertEquals(View.GONE, setting.findViewById(R.id.lay_spell).getVisibility());
        setting.findViewById(R.id.but_price_setting).performClick();
        idle();
        assertEquals("更改已启用", ShadowToast.getTextOfLatestToast());
        back(prices, setting);
        View row = row(prices, 0, BEFORE_LAST);
        // A resting day shows the rest label in place of its price.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_vessel_rest).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_vessel_setting_price).getVisibility());

        // Back on sale, at the price it had: the typed 1 was not saved.
        setting = openPriceSetting(prices, 0, BEFORE_LAST);
        // The setting reopens with the switch off, matching the saved state. Turning it back on
        // saves through the dialog, and the price stays the earlier one rather than the typed 1.
        assertFalse(((Switch) setting.findViewById(R.id.switch_price)).isChecked());
        ((Switch) setting.findViewById(R.id.switch_price)).setChecked(true);
        setting.findViewById(R.id.but_price_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        idle();
        back(prices, setting);
        assertEquals(View.GONE, row(prices, 0, BEFORE_LAST).findViewById(R.id.tv_vessel_rest).getVisibility());
        assertFalse(text(row(prices, 0, BEFORE_LAST), R.id.tv_vessel_setting_price).equals("¥1.0"));
    }

    @Test
    public void aDayOnSaleButNotInStockIsKeptWhenSavedUntouchedAndPutOnSaleWhenSwitchedOn() {
        // A day the server lists on sale (Y) with no onsale stock status: the list shows it resting, the switch is off.
        BusinessAdministrationActivity prices = openDatePrices(0);
        row(prices, 0, BEFORE_LAST).performClick();
        // peek leaves the intent queued, and next builds the screen from that same Intent object.
        // Replacing its "param1" entry with a null stock status therefore changes what
        // PriceSttingActivity reads: a day flagged Y that the screen treats as off sale.
        Intent started = shadowOf(prices).peekNextStartedActivity();
        TimePriceVoList entry = (TimePriceVoList) started.getSerializableExtra("param1");
        assertEquals("Y", entry.getOnsaleFlag());
        entry.setStockStatus(null);
        started.putExtra("param1", entry);
        PriceSttingActivity setting = next(prices, PriceSttingActivity.class);
        Switch onSale = setting.findViewById(R.id.switch_price);
        assertFalse(onSale.isChecked());
        // Saving that day untouched reports no change, so the stored flag is left as it was.
        setting.findViewById(R.id.but_price_setting).performClick();
        assertEquals("暂无信息更改", ShadowToast.getTextOfLatestToast());

        // Turning the switch on counts as a change. The save goes through the dialog, and the row
        // no longer shows the rest label.
        onSale.setChecked(true);
        idleFor(1);
        setting.findViewById(R.id.but_price_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        idle();
        assertEquals("更改已启用", ShadowToast.getTextOfLatestToast());
        back(prices, setting);
        assertEquals(View.GONE, row(prices, 0, BEFORE_LAST).findViewById(R.id.tv_vessel_rest).getVisibility());
    }

    @Test
    public void aCharterIsPricedPerBoatWithNoStockCounter() {
        BusinessAdministrationActivity prices = openDatePrices(1);
        RadioButton goods = (RadioButton) ((RadioGroup) page(prices, 1).findViewById(R.id.radio_vessel_setting)).getChildAt(0);
        assertEquals("浙普渔01818包船一日游", goods.getText().toString());
        PriceSttingActivity setting = openPriceSetting(prices, 1, LAST);
        // The charter tab hides the stock counter and prices per boat, and the list shows the
        // saved ¥3999.0 per 船.
        assertEquals(View.GONE, setting.findViewById(R.id.lay_price_stock).getVisibility());
        assertEquals("单位：船", text(setting.getWindow().getDecorView(), R.id.tv_price_company));
        ((EditText) setting.findViewById(R.id.editText_price)).setText("3999");
        setting.findViewById(R.id.but_price_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        idle();
        back(prices, setting);
        View row = row(prices, 1, LAST);
        assertEquals("¥3999.0", text(row, R.id.tv_vessel_setting_price));
        assertEquals("/船", text(row, R.id.tv_vessel_setting_company));
    }
}
