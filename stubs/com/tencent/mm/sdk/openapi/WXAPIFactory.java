package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk): there is no WeChat app here. sendReq of a
 * PayReq answers not paid (errCode -2, errStr "用户取消") by starting the app's
 * "<package>.wxapi.WXPayEntryActivity" with the answer in the intent extras; handleIntent reads it
 * back and calls onResp. Only a test's own call to answerPaidForTest(true) makes it answer errCode
 * 0 (paid). openWXApp answers false (no WeChat to open), getWXAppSupportAPI 0.
 */
public class WXAPIFactory {
    private static final String EXTRA_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_STR = "_wxapi_baseresp_errstr";
    private static volatile boolean paidForTest;

    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public int getWXAppSupportAPI() {
                return 0;
            }

            public boolean openWXApp() {
                return false;
            }

            // Here the answer is made at once and only PayReq is handled. The WeChat SDK passes
            // any request to the WeChat app, and WeChat itself later starts WXPayEntryActivity
            // with the payment result.
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq))
                    return false;
                String pkg = context.getPackageName();
                Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_CODE, paidForTest ? 0 : -2)
                        .putExtra(EXTRA_STR, paidForTest ? "" : "用户取消");
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE))
                    return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
