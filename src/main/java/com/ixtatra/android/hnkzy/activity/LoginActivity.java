/*
 * Validates the number and password fields, posts them as JSON to the login endpoint and handles
 * the reply through loginHandler. On success the returned host, device id, security key and
 * nickname go into preferences, a one-time sync alarm is set and the main screen replaces this
 * one. A rejected login shows the server's message; network errors and exceptions show a fixed
 * failure text. ButterKnife must bind the views in onCreate before login() can read them.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.broadcast.SyncBroadcast;
import com.ixtatra.android.hnkzy.util.AlarmUtil;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.AuthRSP;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a phone number and a password at rest_url, keeps the session in UserPreferences
 * and opens the main screen.
 */
public class LoginActivity extends BasicActivity {
    @InjectView(R.id.et_mobile_number)
    FormEditText mEtMobileNumber;
    @InjectView(R.id.et_password)
    FormEditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the fields are looked up in the layout just set.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.btn_login)
    void login() {
        // Nothing is sent unless both fields pass validation.
        if (ValidateUtil.validate(mEtMobileNumber, mEtPassword)) {
            Map<String, String> body = new HashMap<String, String>();
            body.put("pn", mEtMobileNumber.getText().toString());
            body.put("password", mEtPassword.getText().toString());
            // The body is a JSON object with "pn" and "password" keys, e.g.
            // {"pn":"13800000000","password":"..."}.
            new HttpConnectionUtil(loginHandler).post(restUrl + "/acc/login", JsonUtil.toJson(body));
        }
    }

    /**
     * The second argument is the progress text shown while the request runs.
     */
    HttpHandler loginHandler = new HttpHandler(this, "登录中...") {
        @Override
        protected void succeeded(String json) {
            RESTResult<AuthRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
            });
            AuthRSP auth = result.getData();
            // The host from the reply is stored as the server address, which is separate from the
            // login URL used above.
            preferences.serverAddress(auth.getHost());
            preferences.deviceId(auth.getDeviceId());
            preferences.securityKey(auth.getSecurityKey());
            preferences.nickName(auth.getNickName());
            // The sync alarm is set before the main screen opens, using the values just saved.
            AlarmUtil.runOnce(LoginActivity.this, SyncBroadcast.class);
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // finish() removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            finish();
        }

        @Override
        protected void failed(String json) {
            // A rejected login still returns a RESTResult body; only its msg is used, as the error
            // text.
            RESTResult<?> result = JsonUtil.toObject(json, new TypeReference<RESTResult<?>>() {
            });
            TipsToastUtil.error(LoginActivity.this, result.getMsg());
        }

        @Override
        protected void error() {
            // Network errors and exceptions both show the same fixed failure text, as there is no
            // server message.
            TipsToastUtil.error(LoginActivity.this, "登录失败");
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(LoginActivity.this, "登录失败");
        }
    };
}
