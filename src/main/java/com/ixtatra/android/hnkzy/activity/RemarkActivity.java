/*
 * The remark round-trips through the shared cache: onCreate fills the field with the stored
 * remark, and save() writes back the trimmed text before closing.
 */
package com.ixtatra.android.hnkzy.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.MemoryCache;

/**
 * The order remark: kept in MemoryCache, where SettleActivity reads it back.
 */
public class RemarkActivity extends BasicActivity {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_remark)
    EditText mEtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        ButterKnife.inject(this);
        mTvTitle.setText("备注");
        mEtRemark.setText(MemoryCache.getRemark());
    }

    @OnClick(R.id.btn_submit)
    void save() {
        // Only the submit button saves; leaving by Back keeps the previous remark. A remark of
        // only spaces is stored as an empty string.
        MemoryCache.setRemark(mEtRemark.getText().toString().trim());
        finish();
    }
}
