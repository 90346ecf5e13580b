package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK: there is no Alipay here, so every payment answers unpaid
 * (resultStatus "6001", user cancelled). Only a test's own call to answerPaidForTest(true) makes it
 * answer "9000" (paid).
 */
public class PayTask {
    private static volatile boolean paidForTest;

    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Returns at once on the caller's thread with the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Nothing is shown here; Alipay's payV2 opens its payment page and blocks until the user
        // finishes.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("memo", paidForTest ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
