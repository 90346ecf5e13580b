/*
 * Edits one user property. The intent supplies a key, a title for the label and the current value
 * for the edit box. On submit, an unchanged value just closes the screen. A changed value is
 * checked for the given key; for key 1 (name) and key 2 (email) it is then written to the cached
 * user, which is marked changed before the screen closes. Invalid input shows an error toast and
 * keeps the screen open.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class PropertyActivity extends BasicActivity {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_value)
    EditText mEtValue;

    private int key;
    private String title;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        ButterKnife.inject(this);
        initData();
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

    private void initData(){
        Intent intent = getIntent();
        // A missing "key" extra defaults to 1, the name case.
        key = intent.getIntExtra("key",1);
        title = intent.getStringExtra("title");
        value = intent.getStringExtra("value");
        mTvTitle.setText(title);
        mEtValue.setText(value);
    }

    @OnClick(R.id.btn_submit)
    void save(){
        String newValue = mEtValue.getText().toString();
        // When the "value" extra was absent, value is null, so any text counts as changed. Keys
        // other than 1 to 4 skip validation and go straight to finish().
        if (!newValue.equals(value)) {
            if (key == 1) {
                if(!StringUtils.isSafeName(newValue)){
                    TipsToastUtil.error(this,"输入非法，请重新输入");
                    return;
                }
                MemoryCache.getUser().setName(newValue);
                MemoryCache.getUser().setChange(true);
            } else if (key == 2) {
                if(!StringUtils.isValidEmail(newValue)){
                    TipsToastUtil.error(this,"输入非法，请重新输入");
                    return;
                }
                MemoryCache.getUser().setEmail(newValue);
                MemoryCache.getUser().setChange(true);
            } else if (key == 3) {
                if(!StringUtils.isSafeName(newValue)){
                    TipsToastUtil.error(this,"输入非法，请重新输入");
                    return;
                }
            } else if (key == 4) {
                if(!StringUtils.isSafeName(newValue)){
                    TipsToastUtil.error(this,"输入非法，请重新输入");
                    return;
                }
            }
        }
        finish();
    }
}
