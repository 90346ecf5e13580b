/*
 * Receives WeChat's callback intent, lets the WeChat SDK parse it, and forwards any response
 * through EventBus before closing. A new intent that arrives while the screen is open takes the
 * same path.
 */
package com.ixtatra.android.hnkzy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatra.android.hnkzy.Event.PayWXResultEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat pay result screen, started by WeChat under "<package>.wxapi". It passes the result on to
 * PaymentActivity/PayActivity as a PayWXResultEvent and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // When the SDK cannot handle the intent, nothing else would close this screen, so it
        // finishes at once.
        if (!api.handleIntent(getIntent(), this))
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this))
            finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The whole response is posted, so subscribers read its error code themselves; the post is
        // not sticky, so only subscribers registered at that moment get it.
        EventBus.getDefault().post(new PayWXResultEvent(resp));
        finish();
    }
}
