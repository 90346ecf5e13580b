/*
 * Shows one order: the "id" and "epName" extras fill the order number and shop name at once, while
 * the description, amount and status come from /pay/view. The fetch runs in onStart, so returning
 * from PayActivity shows the status as it is now. The pay button appears only while the order is
 * unpaid or failed and opens PayActivity with the same id. All fetch failures show one fixed error
 * text.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.BillingEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.PayViewRSP;

/**
 * A new order from the checkout ("id", "epName"), read from /pay/view as PayActivity reads it; an
 * unpaid one is paid through PayActivity.
 */
public class OrderDetailActivity extends BasicActivity {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_ep_name)
    TextView mTvEpName;
    @InjectView(R.id.tv_pid)
    TextView mTvPid;
    @InjectView(R.id.tv_desc)
    TextView mTvDesc;
    @InjectView(R.id.tv_total)
    TextView mTvTotal;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;

    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.inject(this);
        mTvTitle.setText("订单详情");
        // Falls back to -1 when no "id" extra is given; that value is then shown and used in the
        // fetch.
        id = getIntent().getLongExtra("id", -1);
        mTvEpName.setText(getIntent().getStringExtra("epName"));
        mTvPid.setText("订单号：" + id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, not only once, so the status is refreshed
        // after a payment attempt.
        new HttpConnectionUtil(viewHandler, headers).get(serverAddress + "/pay/view?id=" + id);
    }

    @OnClick(R.id.btn_submit)
    void pay() {
        Intent intent = new Intent(this, PayActivity.class);
        // Only the order id is passed; PayActivity reads the rest itself.
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private HttpHandler viewHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            RESTResult<PayViewRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<PayViewRSP>>() {
            });
            PayViewRSP payment = result.getData();
            mTvDesc.setText(payment.getMsg());
            mTvTotal.setText("金额：" + payment.getPayment());
            // The status enum is turned into its display text by Localizer, the same way for every
            // status.
            mTvStatus.setText(Localizer.get(BillingEnums.PaymentStatus.class, payment.getStatus()));
            // Visible only for UNPAID or FAILED, e.g. a PAID order hides the button so it cannot
            // be paid twice; GONE also frees the button's space.
            mBtnSubmit.setVisibility(payment.getStatus() == BillingEnums.PaymentStatus.UNPAID || payment.getStatus() == BillingEnums.PaymentStatus.FAILED ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void failed(String json) {
            TipsToastUtil.error(OrderDetailActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            TipsToastUtil.error(OrderDetailActivity.this, "获取数据失败");
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(OrderDetailActivity.this, "获取数据失败");
        }
    };
}
