/*
 * Holds the splash screen for about two seconds, then picks the next screen. A logged-in user
 * triggers a GET to /acc/stat, and statHandler then sends them to MainActivity through goMain or,
 * for result code -99, to LoginActivity. Anyone else goes to LoginActivity after the delay. Every
 * move is posted on the Handler h, so onDestroy can cancel a pending one.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.broadcast.SyncBroadcast;
import com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference;
import com.ixtatra.android.hnkzy.util.AlarmUtil;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BasicActivity {
    private Handler h = new Handler();
    /**
     * Minimum time the splash stays up, in milliseconds.
     */
    private long delayMills = 2000;
    /**
     * Set when the stat request starts; goMain measures the elapsed time from it.
     */
    private long lastMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (isLogin()) {
            lastMillis = System.currentTimeMillis();
            String url = serverAddress+"/acc/stat";
            HttpConnectionUtil connectionUtil = new HttpConnectionUtil(statHandler, headers);
            connectionUtil.get(url);
        } else {
            h.postDelayed(new SplashHandler(LoginActivity.class), delayMills);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is gone opens no next screen.
        h.removeCallbacksAndMessages(null);
    }

    class SplashHandler implements Runnable {
        private Class clazz;

        SplashHandler(Class clazz) {
            this.clazz = clazz;
        }

        @Override
        public void run() {
            // Finishing the splash after starting the next screen keeps it off the back stack.
            startActivity(new Intent(getApplication(), clazz));
            SplashActivity.this.finish();
        }
    }

    /**
     * <b>验证登陆是否过期</b>
     */
    HttpHandler statHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            goMain();
        }

        @Override
        protected void exception() {
            // After an exception the app still moves on, but only after 3000 ms. By then more than
            // delayMills has passed, so goMain adds no further wait.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain();
                }
            }, 3000);
        }

        @Override
        protected void error() {
            goMain();
        }

        @Override
        protected void failed(String json) {
            RESTResult<?> result = JsonUtil.toObject(json, new TypeReference<RESTResult<?>>() {
            });
            if (result.getCode() == -99) {
                h.postDelayed(new SplashHandler(LoginActivity.class), 0);
            } else
                goMain();
        }
    };

    private void goMain() {
        // Keeps the total splash time at delayMills or more. A reply after 500 ms waits another
        // 1500 ms, while one after 2500 ms goes at once.
        long interval = System.currentTimeMillis() - lastMillis;
        AlarmUtil.runOnce(this, SyncBroadcast.class);
        // The sync data is loaded only if the static syncRSP has not been filled yet.
        if(SyncRSPDataPerference.syncRSP == null)
        SyncRSPDataPerference.instance().getSyncRSPData();
        if (interval < delayMills) {
            h.postDelayed(new SplashHandler(MainActivity.class), delayMills - interval);
        } else
            h.postDelayed(new SplashHandler(MainActivity.class), 0);
    }
}
