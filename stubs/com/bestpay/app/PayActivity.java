package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Bestpay payment screen: shows nothing, sets its answer for PaymentTask.pay()
 * and finishes at once.
 */
public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = PaymentTask.paidForTest;
        setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("result", paid ? "支付成功" : "用户取消支付"));
        finish();
    }
}
