/*
 * Checks the My tab's coupon count and coupon list against the test backend. It also checks that
 * the coupon adapter resets a row's background when a recycled row is bound to a valid coupon. The
 * first test spends one coupon in an order and expects both the count and the list to drop it. The
 * second test binds the adapter directly, with no screen.
 */
package com.zenvatra.yntx.module.ui.coupon;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }


    /** Taps 优惠券 and returns the coupon names listed. */
    private static String[] myCoupons(MainActivity main) {
        // Finds the coupon page among the main activity's fragments after the tap, keeping the
        // last CouponFragment found. If none is attached, coupons stays null and the getView call
        // throws. The tall layout binds every row, so each name can be read by position.
        main.findViewById(R.id.my_coupon).performClick();
        TestBackend.idle();
        CouponFragment coupons = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponFragment) coupons = (CouponFragment) fragment;
        }
        RecyclerView list = coupons.getView().findViewById(R.id.recycler_coupon);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.coupon_name)).getText().toString();
        }
        return names;
    }

    @Test
    public void myCouponsListTheUnusedOnesAndTheMyTabCountsThem() {
        TestBackend.signIn("13920000109");
        MainActivity main = TestBackend.myTab();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_my_coupon)).getText().toString());
        assertEquals("[包船立减100元, 新人立减30元]", java.util.Arrays.toString(myCoupons(main)));

        // The order is created directly through the API with a spec date two days ahead, so it
        // names a future day whenever the test runs. A freshly opened My tab then counts 1 instead
        // of 2.
        Map<String, String> order = new HashMap<>(); // an order that uses 新人立减30元
        order.put("appVersion", "1");
        order.put("couponId", "1");
        order.put("goodsId", "105");
        order.put("paymentType", "WX_APP");
        order.put("quantity", "1");
        order.put("specDate", LocalDate.now().plusDays(2).toString());
        RetrofitHelper.getHwxApiService().getCreateOrder(order).blockingFirst();

        MainActivity again = TestBackend.myTab();
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_my_coupon)).getText().toString());
        assertEquals("[包船立减100元]", java.util.Arrays.toString(myCoupons(again)));
    }

    @Test
    public void aValidCouponInARowRecycledFromAnExpiredOneIsWhite() {
        TestBackend.signIn("13920002605");
        List<CouponBean> coupons = RetrofitHelper.getHwxApiService().getCoupon().blockingFirst();
        // Binding this coupon first leaves the row in its expired look. Binding position 1 into
        // the same holder then shows whether the adapter resets the background or keeps the
        // previous one.
        coupons.get(0).getCouponVo().setInvalid("N"); // run out
        coupons.get(0).getCouponVo().setSurplusDay(-1);
        CouponAdapter adapter = new CouponAdapter(RuntimeEnvironment.getApplication(), coupons); // the My tab's list: no coupon chosen
        // One holder is made with a throwaway FrameLayout parent and view type 0, so both binds
        // reuse the same item view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1); // the expired coupon's row reused
        assertEquals(Color.WHITE, ((ColorDrawable) holder.itemView.findViewById(R.id.rel_item_coupon).getBackground()).getColor());
    }
}
