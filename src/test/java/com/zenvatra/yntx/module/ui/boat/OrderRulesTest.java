package com.zenvatra.yntx.module.ui.boat;

import static org.junit.Assert.assertEquals;

import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.exception.ServerResponseException;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;
import com.zenvatra.yntx.module.bean.Timeprices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the booking rests on, as the server applies them to the app's calls. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The coupons offered for the amount: "name:usable", best first. */
    private static List<String> offered(String amount) {
        List<String> offered = new ArrayList<>();
        for (CouponBean bean : RetrofitHelper.getHwxApiService().getCouponByGoodsId("101", amount, LocalDate.now().plusDays(1).toString()).blockingFirst()) {
            offered.add(bean.getCouponVo().getCouponName() + ":" + bean.getCouponVo().getInvalid());
        }
        return offered;
    }

    private static Object order(String goodsId, String quantity, String couponId, String day) {
        Map<String, String> order = new HashMap<>();
        order.put("appVersion", "1");
        order.put("couponId", couponId);
        order.put("goodsId", goodsId);
        order.put("paymentType", "ALIPAY_APP");
        order.put("quantity", quantity);
        order.put("specDate", day);
        try {
            return RetrofitHelper.getHwxApiService().getOrdeDetail("", RetrofitHelper.getHwxApiService().getCreateOrder(order).blockingFirst().getOrderNo()).blockingFirst();
        } catch (ServerResponseException e) {
            return e.getErrorCode() + " " + e.getMessage();
        }
    }

    @Test
    public void theBestCouponWhoseThresholdTheAmountReachesApplies() {
        TestBackend.signIn("13920000112");
        assertEquals("[包船立减100元:N, 新人立减30元:N]", offered("150").toString());
        assertEquals("[新人立减30元:Y, 包船立减100元:N]", offered("500").toString());
        assertEquals("[包船立减100元:Y, 新人立减30元:Y]", offered("1500").toString());
        PlaceOrderBean form = RetrofitHelper.getHwxApiService().queryGoodsFill("104", LocalDate.now().plusDays(1).toString()).blockingFirst();
        Timeprices day = form.getTimeprices().get(0);
        assertEquals(100, day.getBestCoupons().getUseAmount());
        assertEquals(1, form.getCategory().getDayNum());
    }

    @Test
    public void anOrderCostsTheDatePriceTimesTheCountLessItsCouponWithinTheStock() {
        TestBackend.signIn("13920000113");
        String day = LocalDate.now().plusDays(11).toString();
        double price = RetrofitHelper.getHwxApiService().queryGoodsFill("103", day).blockingFirst().getTimeprices().get(0).getPrice();
        OrdeBean three = (OrdeBean) order("103", "3", "1", day);
        assertEquals(3 * price, three.getOrderAmount(), 0);
        assertEquals(3 * price - 30, three.getActualAmount(), 0);
        assertEquals("wait_for_payment", three.getOrderViewStatus());
        assertEquals("400 优惠券不可用", order("103", "1", "1", day)); // used
        assertEquals("400 优惠券不可用", order("103", "1", "2", day)); // 1000 not reached
        OrdeBean plain = (OrdeBean) order("103", "1", "", day);
        assertEquals(price, plain.getActualAmount(), 0);
        assertEquals(0, plain.getItemContent().getUseCoupons().size());
        assertEquals("203 该船只已售罄", order("103", "5", "", day)); // 8 places, 4 booked
    }
}
