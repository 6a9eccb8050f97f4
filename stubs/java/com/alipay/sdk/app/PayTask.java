// Stand-in for Alipay's pay task (served SDK needs org.apache.http): answers unpaid (6001, cancelled) unless a test in this package has set the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests (package-private, so the app cannot). */
    static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored here; the real payV2 sends the order to Alipay for
     * payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
