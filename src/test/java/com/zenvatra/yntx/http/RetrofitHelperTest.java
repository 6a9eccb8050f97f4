/*
 * Checks RetrofitHelper's API client against MockWebServer. Each test queues a JSON envelope of
 * code, message and data, calls one service method, and asserts how the data is unwrapped, how an
 * error code reaches a DefaultObserver, and what path and token header the request carries. setUp
 * points yntx.api.url at the mock server's /simpleWeather/ base, and tearDown restores the
 * previous value, so tests that rely on TestBackend's URL are not disturbed.
 */
package com.zenvatra.yntx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.exception.ServerResponseException;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.Position;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {
    /**
     * JUnit creates one instance per test method, so each test gets a fresh mock server.
     */
    private final MockWebServer server = new MockWebServer();
    private String previousUrl;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Saved so that tearDown can restore it; null means the property was unset.
        previousUrl = System.getProperty("yntx.api.url");
        System.setProperty("yntx.api.url", server.url("/simpleWeather/").toString());
    }

    @After
    public void tearDown() throws Exception {
        if (previousUrl == null) System.clearProperty("yntx.api.url");
        else System.setProperty("yntx.api.url", previousUrl);
        server.shutdown();
    }

    private void reply(String envelope) {
        // Replies are served in the order they were queued, one per request.
        server.enqueue(new MockResponse().setBody(envelope));
    }

    @Test
    public void dataIsUnwrappedIntoBean() {
        reply("{\"code\":200,\"message\":\"ok\",\"data\":{\"userId\":7,\"nickName\":\"Ann\",\"couponSum\":2}}");
        // blockingFirst waits on the calling thread for the first item, so no looper has to be
        // driven.
        User user = RetrofitHelper.getHwxApiService().userInfo("").blockingFirst();
        // The JSON number 7 comes back from getUserId as the string "7".
        assertEquals("7", user.getUserId());
        assertEquals("Ann", user.getNickName());
        assertEquals(2, user.getCouponSum());
    }

    @Test
    public void dataIsUnwrappedIntoList() throws Exception {
        reply("{\"code\":200,\"message\":\"ok\",\"data\":[{\"cityName\":\"舟山市\",\"cityCode\":\"330900\"}]}");
        List<HotCitys> cities = RetrofitHelper.getHwxApiService().getHotCitys().blockingFirst();
        assertEquals("330900", cities.get(0).getCityCode());
        // Unlike the order list in the last test, this request's path does not include the
        // /simpleWeather/ base.
        assertEquals("/basedata/hotcity/getHotCitys", server.takeRequest().getPath());
    }

    @Test
    public void dataDeclaredStringComesAsTextAndNeverNull() {
        // Two replies are queued for the two calls: data true comes back as the text "true", and a
        // missing data field comes back as "" rather than null.
        reply("{\"code\":200,\"message\":\"ok\",\"data\":true}");
        reply("{\"code\":200,\"message\":\"ok\"}");
        assertEquals("true", RetrofitHelper.getHwxApiService().addOrderPerson(new HashMap<>()).blockingFirst());
        assertEquals("", RetrofitHelper.getHwxApiService().getDeleteOrder("1").blockingFirst());
    }

    @Test
    public void errorCodeReachesObserverAsServerResponseException() throws Exception {
        reply("{\"code\":513,\"message\":\"已收藏\",\"data\":null}");
        // Single-element arrays let the anonymous observer record results that the test reads
        // afterwards.
        Throwable[] error = new Throwable[1];
        boolean[] failed = new boolean[1];
        // Delivery goes through RxUtil's schedulers, so the test drives the main looper with
        // waitFor until onFailed runs, instead of reading the result at once.
        RetrofitHelper.getHwxApiService().addUserConllectionCity("330900")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailed() {
                        failed[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        error[0] = e;
                        // Delegating to DefaultObserver keeps its own error handling, which the
                        // wait below expects to end in onFailed.
                        super.onError(e);
                    }
                });
        TestBackend.waitFor(() -> failed[0]);
        assertTrue(failed[0]);
        // The envelope's code, 513, comes through unchanged on the exception.
        assertEquals(513, ((ServerResponseException) error[0]).getErrorCode());
    }

    @Test
    public void tokenIsSentAndOrderListResolvesUnderBasePath() throws Exception {
        // The token is stored before the call, and the request then carries it in its token
        // header.
        Position.getInstance().setToken("abc123");
        reply("{\"code\":200,\"message\":\"ok\",\"data\":{\"orderList\":[],\"pageSize\":10}}");
        RetrofitHelper.getHwxApiService().getOrderList("", "1", "10").blockingFirst();
        RecordedRequest request = server.takeRequest();
        assertEquals("abc123", request.getHeader("token"));
        // startsWith is used because the query string follows; this path keeps the /simpleWeather/
        // base.
        assertTrue(request.getPath().startsWith("/simpleWeather/order/v1/order/list?"));
    }
}
