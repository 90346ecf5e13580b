/*
 * Screen for changing the account's phone number: the user first asks for a verification code for
 * the new number, then submits the number, the code and the password. A successful code request
 * starts a 60-second countdown on the send button. A failure with code -3 starts the same
 * countdown, using the number of seconds the server returns. A successful change clears the cached
 * user and closes the screen. The two HttpHandler fields receive the replies to the requests;
 * serverAddress and headers are taken from BasicActivity.
 */
package com.ixtatra.android.hnkzy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileNumberActivity extends BasicActivity {

    /**
     * Holds the number last submitted by save; sendValidateCode reads its own local variable
     * instead.
     */
    private String pn;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_mobile_number)
    FormEditText mEtMobileNumber;
    @InjectView(R.id.et_validate_code)
    FormEditText mEtValidateCode;
    @InjectView(R.id.et_password)
    FormEditText mEtPassword;
    @InjectView(R.id.btn_send_validate_code)
    Button mBtnSendValidateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_number);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        mTvTitle.setText("修改账号");
    }

    @OnClick(R.id.btn_send_validate_code)
    void sendValidateCode() {
        // Only the number is checked here, so the code and password fields may still be empty when
        // a code is requested.
        boolean allValid = ValidateUtil.validate(mEtMobileNumber);
        if (allValid) {
            String pn = mEtMobileNumber.getText().toString();
            // crc is Md5Util.Md5_16 of the number with a fixed suffix appended, and is sent as the
            // crc parameter. Only the number is URL-encoded; crc is inserted as it is.
            String crc = Md5Util.Md5_16(pn + "HSMR");
            String url = serverAddress + "/acc/pn/code?pn=" + Uri.encode(pn) + "&crc=" + crc;
            new HttpConnectionUtil(sendValidateCodeHandler, headers).get(url);
        }
    }

    @OnClick(R.id.btn_submit)
    void save() {
        boolean allValid = ValidateUtil.validate(mEtMobileNumber, mEtValidateCode, mEtPassword);
        if (allValid) {
            pn = mEtMobileNumber.getText().toString();
            String code = mEtValidateCode.getText().toString();
            String pwd = mEtPassword.getText().toString();
            // The number and code travel in the query string, URL-encoded so characters such as +
            // or spaces do not break the parameters.
            String url = serverAddress + "/acc/pn/change?pn=" + Uri.encode(pn) + "&code=" + Uri.encode(code);
            // The password goes in the body, so it is not recorded with the URL.
            Map<String, String> body = new HashMap<String, String>();
            body.put("pwd", pwd);
            new HttpConnectionUtil(saveHandler, headers).put(url, JsonUtil.toJson(body));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handler for the code request. Both callbacks call super first, and only then parse the
     * RESTResult reply.
     */
    HttpHandler sendValidateCodeHandler = new HttpHandler(this, "发送中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<Integer> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Integer>>() {
            });
            TipsToastUtil.success(ChangeMobileNumberActivity.this, result.getMsg());
            // 60000 ms with 1000 ms ticks: onTick divides the remaining milliseconds by 1000, so
            // the button counts down from about 60 seconds and re-enables in onFinish.
            new ValidateCodeCount(60000, 1000).start();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            RESTResult<Integer> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Integer>>() {
            });
            // Only code -3 starts a countdown, with data read as seconds; for example, data 25
            // becomes 25000 ms. Other failures leave the button clickable.
            if(result.getCode() == -3){
                new ValidateCodeCount(result.getData() * 1000, 1000).start();
            }
        }
    };

    /**
     * Handler for the change request. Only success is overridden here, so failures get just
     * HttpHandler's own handling.
     */
    HttpHandler saveHandler = new HttpHandler(this, "保存中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
            });
            TipsToastUtil.success(ChangeMobileNumberActivity.this, result.getMsg());
            // The cached user is dropped before the screen finishes.
            MemoryCache.setUser(null);
            finish();
        }
    };

    /**
     * Inner class, so its callbacks can reach the activity's send button and resources. Every
     * start creates a new timer; an earlier timer is not stopped.
     */
    class ValidateCodeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        ValidateCodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnSendValidateCode.setClickable(true);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.blue));
            mBtnSendValidateCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled again on every tick, so it stays unclickable for the whole
            // countdown. For example, 42500 ms remaining shows "42秒后重新发送".
            mBtnSendValidateCode.setClickable(false);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.grey));
            mBtnSendValidateCode.setText((millisUntilFinished / 1000) + "秒后重新发送");
        }
    }

}
