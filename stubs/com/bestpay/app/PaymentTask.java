package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Bestpay payment SDK: there is no Bestpay app here, so pay() starts the stand-in
 * PayActivity for a result, which comes back to the calling activity's onActivityResult as not
 * paid (RESULT_CANCELED, extra "result" = "用户取消支付"). Only a test's own call to
 * answerPaidForTest(true) makes it answer RESULT_OK (paid).
 */
public class PaymentTask {
    public static final int REQUEST_CODE = 1000;
    static volatile boolean paidForTest;

    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        activity.runOnUiThread(() -> activity.startActivityForResult(
                new Intent(activity, PayActivity.class).putExtra("order", orderInfo), REQUEST_CODE));
    }
}
