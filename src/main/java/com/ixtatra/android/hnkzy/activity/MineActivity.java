/*
 * Shows the signed-in account, lets the user edit its properties, and opens the address, about,
 * add-device and logout screens. The account lives in MemoryCache and is shared with the editing
 * screens. onResume either fetches it when the cache is empty, uploads it when it is flagged as
 * changed, or just shows it. The flag is cleared before the upload and set again if the upload
 * fails, so the next resume retries. HomeFragment is added once into fl_home for the devices
 * section.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.fragment.HomeFragment;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.hnkzy.zxingnew.client.android.CaptureActivity;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.def.RESTResult;

/**
 * The account page: the signed-in account and the screens that edit it, about and log out;
 * its "my devices" section is HomeFragment.
 */
public class MineActivity extends BasicActivity {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_nick_name)
    TextView mTvNickName;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_email)
    TextView mTvEmail;
    @InjectView(R.id.tv_pn)
    TextView mTvPn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ButterKnife.inject(this);
        mTvTitle.setText("我的");
        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding it again would stack a second HomeFragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fl_home, new HomeFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nickname comes from preferences, where the login stored it, not from the cached
        // account.
        mTvNickName.setText(preferences.nickName());
        Account user = MemoryCache.getUser();
        if (user == null) {
            // With no cached account, the view handler fills the cache and shows it when the reply
            // arrives.
            new HttpConnectionUtil(viewHandler, headers).get(serverAddress + "/acc/view");
        } else if (user.isChange()) {
            // The flag is cleared before the upload; updateHandler sets it back on any failure, so
            // an edit is retried on the next resume instead of being lost.
            user.setChange(false);
            new HttpConnectionUtil(updateHandler, headers).put(serverAddress + "/acc/upt", JsonUtil.toJson(user));
            // Shows the edited local values at once, without waiting for the upload result.
            showUser();
        } else {
            showUser();
        }
    }

    /**
     * Reads the cached account directly, so it must only run once MemoryCache holds a user, as in
     * both onResume branches and after a successful fetch.
     */
    private void showUser() {
        Account user = MemoryCache.getUser();
        mTvName.setText(user.getName());
        mTvEmail.setText(user.getEmail());
        mTvPn.setText(user.getPn());
    }

    @OnClick(R.id.tv_name)
    void editName() {
        // Key 1 with the title and current name is passed to the editing screen; editEmail passes
        // key 2 the same way.
        editProperty(1, "姓名", MemoryCache.getUser().getName());
    }

    @OnClick(R.id.tv_email)
    void editEmail() {
        editProperty(2, "邮箱", MemoryCache.getUser().getEmail());
    }

    private void editProperty(int key, String title, String value) {
        Intent intent = new Intent(this, PropertyActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        startActivity(intent);
    }

    @OnClick(R.id.tv_pn)
    void changeMobileNumber() {
        startActivity(new Intent(this, ChangeMobileNumberActivity.class));
    }

    @OnClick(R.id.tv_address)
    void address() {
        startActivity(new Intent(this, AddressActivity.class));
    }

    @OnClick(R.id.tv_about)
    void about() {
        startActivity(new Intent(this, CopyRightActivity.class));
    }

    @OnClick(R.id.tv_add_device)
    void addDevice() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The type extra tells the scanner this scan is a device search, and the title extra sets
        // its heading.
        intent.putExtra("type", Comments.TYPE_SCAN_SEARCH_DEVICE);
        intent.putExtra("title", "添加设备");
        startActivity(intent);
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        // Clears the stored login and then the cached account, so the next sign-in fetches a fresh
        // account.
        clearLoginInfo();
        MemoryCache.setUser(null);
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
        // return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private HttpHandler viewHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            // The fetched account becomes the shared cached one, which the editing screens and
            // later resumes read.
            RESTResult<Account> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Account>>() {
            });
            MemoryCache.setUser(result.getData());
            showUser();
        }

        @Override
        protected void failed(String json) {
            TipsToastUtil.error(MineActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            TipsToastUtil.error(MineActivity.this, "获取数据失败");
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(MineActivity.this, "获取数据失败");
        }
    };

    private HttpHandler updateHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            TipsToastUtil.success(MineActivity.this, "保存成功");
        }

        @Override
        protected void failed(String json) {
            // Marks the cached account as changed again, so the next onResume retries the upload.
            MemoryCache.getUser().setChange(true);
            TipsToastUtil.error(MineActivity.this, "保存失败");
        }

        @Override
        protected void error() {
            // Errors and exceptions reuse failed(); its json argument is not read there, so null
            // is passed.
            failed(null);
        }

        @Override
        protected void exception() {
            failed(null);
        }
    };
}
