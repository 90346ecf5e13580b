/*
 * Shows the user's account balances and their recent payments in two lists. onCreate binds the
 * views and hands each adapter the same list instance that the HTTP handlers later clear and
 * refill. onResume calls getData every time the screen comes to the front, which issues two GET
 * requests, one per list. Each handler parses a RESTResult, replaces its list's contents and
 * notifies its adapter. A tap on a payment row opens PayActivity, and a row's recharge button
 * opens RechargeActivity.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.BillingEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Product;
import com.ixtatra.smartmgr.entities.def.ProductExtInfo;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.AccountBalanceRSP;
import com.ixtatra.smartmgr.entities.resp.PaymentRSP;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人充值查询界面
 *
 */
public class BalanceActivity extends BasicActivity {

    /**
     * Filled by ButterKnife.inject in onCreate, so these are null before that call and after a
     * reset.
     */
    @InjectView(R.id.lv_balance)
    McListView mLvBalance;
    @InjectView(R.id.lv_payment)
    McListView mLvPayment;

    private BalanceAdapter balanceAdapter;

    /**
     * BalanceAdapter keeps this exact instance, so the handlers must mutate it (clear/addAll) and
     * never reassign it, or the list view would keep showing the old data.
     */
    private List<AccountBalanceRSP> balanceRSPs = new ArrayList<AccountBalanceRSP>();

    private PaymentAdapter paymentAdapter;

    /**
     * Shared by reference with PaymentAdapter and with the item-click listener, which indexes into
     * it by position.
     */
    private List<PaymentRSP> paymentRSPs = new ArrayList<PaymentRSP>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // Must come after setContentView, because the lookups search the inflated layout, and
        // before the adapters are attached to mLvBalance and mLvPayment.
        ButterKnife.inject(this);

        balanceAdapter = new BalanceAdapter(this, balanceRSPs);
        mLvBalance.setAdapter(balanceAdapter);

        paymentAdapter = new PaymentAdapter(this, paymentRSPs);
        mLvPayment.setAdapter(paymentAdapter);
        mLvPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto paymentRSPs because the adapter serves items
                // from this same list, so a tap opens the payment the row shows.
                PaymentRSP rsp = paymentRSPs.get(position);
                Intent intent = new Intent(BalanceActivity.this, PayActivity.class);
                intent.putExtra("id", rsp.getPay().getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from PayActivity or RechargeActivity
        // shows updated balances and payment states.
        getData();
    }

    /**
     * 查询账户余额和缴费信息
     */
    private void getData() {
        // One dialog covers both requests, and every handler callback dismisses it. The first
        // response to arrive therefore hides it, even if the other request is still outstanding.
        LoadingDialogUtil.show(this, "加载中...");
        String url = serverAddress + "/kzy/balances";
        new HttpConnectionUtil(balanceHandler, headers).get(url);

        // iDisplayLength=5 limits the payment list to five records, and catalogs is repeated once
        // for each value requested (0, 1 and 3).
        url = serverAddress + "/pay/lst?iDisplayLength=5&catalogs=0&catalogs=1&catalogs=3&hasChildEp=true";
        new HttpConnectionUtil(paymentHandler, headers).get(url);
    }

    /**
     * Every callback dismisses the loading dialog first. succeeded replaces the balance rows.
     * failed parses the body only for its message and shows it in an error toast. exception and
     * error show a fixed failure text.
     */
    private HttpHandler balanceHandler = new HttpHandler() {

        @Override
        protected void succeeded(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<List<AccountBalanceRSP>> result = JsonUtil.toObject(json, new TypeReference<RESTResult<List<AccountBalanceRSP>>>() {
            });
            balanceRSPs.clear();
            // The contents are replaced in place rather than the list being reassigned, so that
            // balanceAdapter sees the new rows when notified.
            balanceRSPs.addAll(result.getData());
            balanceAdapter.notifyDataSetChanged();
        }

        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
            });
            TipsToastUtil.error(BalanceActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(BalanceActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(BalanceActivity.this, "获取数据失败");
        }

    };

    /**
     * Same shape as balanceHandler, but for the payment list. A success replaces paymentRSPs in
     * place, which also changes what the click listener indexes.
     */
    private HttpHandler paymentHandler = new HttpHandler() {

        @Override
        protected void succeeded(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<List<PaymentRSP>> result = JsonUtil.toObject(json, new TypeReference<RESTResult<List<PaymentRSP>>>() {
            });
            paymentRSPs.clear();
            paymentRSPs.addAll(result.getData());
            paymentAdapter.notifyDataSetChanged();
        }

        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
            });
            TipsToastUtil.error(BalanceActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(BalanceActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(BalanceActivity.this, "获取数据失败");
        }

    };

    /**
     * Reads the list shared with the activity on every call, so getCount always reflects the
     * latest clear/addAll. Item ids are just positions.
     */
    static class BalanceAdapter extends BaseAdapter {

        private Context context;
        private List<AccountBalanceRSP> data;

        public BalanceAdapter(Context context, List<AccountBalanceRSP> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows carry their holder in the view tag, which saves looking up the five
            // TextViews again. New rows are inflated without attaching to the parent, and their
            // holder is stored in the tag.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.balance_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            // final so that the click listener below can capture this row's item.
            final AccountBalanceRSP rsp = (AccountBalanceRSP) getItem(position);
            if (rsp.getEp() != null) { // EP
                viewHolder.mTvEpName.setText(rsp.getEp().getName());
            } else {
                viewHolder.mTvEpName.setText("");
            }
            // The spend line stays blank when there is no recent wp record or when its spend is
            // exactly 0.
            if (rsp.getAb().getWp() != null && rsp.getAb().getWp().getSpend() != 0d) { // 最近一次消费总额
                viewHolder.mTvSpend.setText("最近一次消费：￥" + rsp.getAb().getWp().getSpend());
            } else {
                viewHolder.mTvSpend.setText("");
            }
            if (rsp.getAb().getRechargeTime() != null) { // 上次充值时间
                // The time is shown as yyyy-MM-dd HH:mm, e.g. a recharge at 9:05 shows as
                // "...09:05".
                viewHolder.mTvRechargeTime.setText("充值时间：" + (rsp.getAb().getRechargeTime() != null ? DateUtil.format(rsp.getAb().getRechargeTime(), "yyyy-MM-dd HH:mm") : ""));
            } else {
                viewHolder.mTvRechargeTime.setText("");
            }
            viewHolder.mTvBalance.setText("￥" + rsp.getAb().getBalance()); // 余额
            // The listener is set again on every getView, so a recycled row's button acts on the
            // item now shown there and not on the row it first displayed.
            viewHolder.mTvRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no enterprise has nothing to recharge.
                    if (rsp.getEp() == null) {
                        return;
                    }
                    Intent intent = new Intent(context, RechargeActivity.class);//to chongzhi
                    intent.putExtra("eid", rsp.getEp().getId());
                    intent.putExtra("epName", rsp.getEp().getName());
                    // balance is added only when ab is present. rechargeTime is always added, as
                    // an empty string when there is no time, so the receiver always finds that
                    // extra.
                    if (rsp.getAb() != null) {
                        intent.putExtra("balance", rsp.getAb().getBalance());
                    }
                    if (rsp.getAb() != null && rsp.getAb().getRechargeTime() != null) {
                        intent.putExtra("rechargeTime", DateUtil.format(rsp.getAb().getRechargeTime(), "yyyy-MM-dd HH:mm"));
                    } else {
                        intent.putExtra("rechargeTime", "");
                    }
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Created once per inflated balance row and kept in its tag. The constructor binds the
         * five TextViews from that row.
         */
        static class ViewHolder {
            @InjectView(R.id.tv_ep_name)
            TextView mTvEpName;
            @InjectView(R.id.tv_spend)
            TextView mTvSpend;
            @InjectView(R.id.tv_recharge_time)
            TextView mTvRechargeTime;
            @InjectView(R.id.tv_balance)
            TextView mTvBalance;
            @InjectView(R.id.tv_recharge)
            TextView mTvRecharge;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

    }

    /**
     * Same recycling and list-sharing scheme as BalanceAdapter, but for payment rows. The product
     * text comes from the payment's data map, or from its message.
     */
    static class PaymentAdapter extends BaseAdapter {

        private Context context;
        private List<PaymentRSP> data;

        public PaymentAdapter(Context context, List<PaymentRSP> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.payment_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // The product line is chosen in order. First, the first entry of the products list in
            // the payment data. Next, for OTHER-catalog payments with a non-empty message, that
            // message. Otherwise both fields are blank.
            PaymentRSP rsp = (PaymentRSP) getItem(position);
            if (rsp.getEp() != null) { // EP
                viewHolder.mTvEpName.setText(rsp.getEp().getName());
            } else {
                viewHolder.mTvEpName.setText("");
            }
            // 按所购产品显示名称和描述
            if (rsp.getPay() != null && rsp.getPay().getData() != null && rsp.getPay().getData().containsKey(BillingEnums.PaymentDataKey.products.name())) {
                List<Object> prods = (List<Object>) rsp.getPay().getData().get(BillingEnums.PaymentDataKey.products.name());
                if (prods != null && prods.size() > 0) {
                    // Only the first product is shown. The raw JSONObject is turned into a string
                    // and parsed again as Product to get typed fields.
                    JSONObject json = (JSONObject) prods.get(0);
                    Product prod = JSON.parseObject("" + json, Product.class);
                    viewHolder.mTvProdName.setText(prod.getName());
                    viewHolder.mTvProdDesc.setText(getProductDesc(prod));
                } else {
                    viewHolder.mTvProdName.setText("");
                    viewHolder.mTvProdDesc.setText("");
                }
            } else if (rsp.getPay() != null && rsp.getPay().getCatalog() != null && rsp.getPay().getCatalog().intValue() == BillingEnums.BillingCatalog.OTHER && !StringUtils.isEmpty(rsp.getPay().getMsg())) {
                viewHolder.mTvProdName.setText(rsp.getPay().getMsg());
                viewHolder.mTvProdDesc.setText("");
            } else {
                viewHolder.mTvProdName.setText("");
                viewHolder.mTvProdDesc.setText("");
            }
            viewHolder.mTvPayment.setText("￥" + rsp.getPay().getPayment()); // 充值/缴费金额
            viewHolder.mTvStatus.setText(Localizer.get(BillingEnums.PaymentStatus.class, rsp.getPay().getStatus())); // 充值/缴费状态
            // A payment that was never updated falls back to its create time, so the column is
            // filled either way.
            if (rsp.getPay().getUpdateTime() == null) {
                viewHolder.mTvUpdateTime.setText(DateUtil.format(rsp.getPay().getCreateTime(), "yyyy-MM-dd HH:mm")); // 更新时间
            } else {
                viewHolder.mTvUpdateTime.setText(DateUtil.format(rsp.getPay().getUpdateTime(), "yyyy-MM-dd HH:mm")); // 更新时间
            }

            return convertView;
        }

        /**
         * 按产品类型获取产品描述
         */
        private String getProductDesc(Product product) {
            String content = "";
            if (product.getExtInfo() != null) {
                ProductExtInfo extInfo = product.getExtInfo();
                if (extInfo.getAmount() == null) {
                    // A missing amount becomes 2147483647.0, which the check below treats as
                    // unlimited. Example: amount null becomes Integer.MAX_VALUE, so the text is
                    // 不限流量.
                    extInfo.setAmount(Integer.MAX_VALUE * 1d);
                }
                if (extInfo.getDays() == null) {
                    extInfo.setDays(0);
                }
                String unit = "升";
                // Cash-card types use the 元 unit instead of 升. For example, an amount of 50.0 on a
                // cash card gives "50.0元".
                if (product.getType() == GenericEnums.ProductType.WP_CASH_CARD || product.getType() == GenericEnums.ProductType.ACC_CASH_CARD) {
                    unit = "元";
                }
                if (extInfo.getAmount() == 0 || extInfo.getAmount() == Integer.MAX_VALUE) {
                    content += "不限流量";
                } else {
                    content += extInfo.getAmount() + unit;
                }


                // The duration is appended only when the type is known and is not the flow card or
                // either cash card. For example, days 30 gives "(30天)". Either 0 (also the default
                // for missing days) or the fixed large constant counts as no time limit.
                if (product.getType() != null && product.getType() != GenericEnums.ProductType.WP_FLOW_CARD && product.getType() != GenericEnums.ProductType.WP_CASH_CARD && product.getType() != GenericEnums.ProductType.ACC_CASH_CARD) {
                    if (extInfo.getDays() == 0 || extInfo.getDays() == 4.102415999E12) {
                        content += "(不限时)";
                    } else {
                        content += "(" + extInfo.getDays() + "天)";
                    }
                }
            }
            return content;
        }

        /**
         * Created once per inflated payment row and kept in its tag. The constructor binds the six
         * TextViews from that row.
         */
        static class ViewHolder {
            @InjectView(R.id.tv_ep_name)
            TextView mTvEpName;
            @InjectView(R.id.tv_prod_name)
            TextView mTvProdName;
            @InjectView(R.id.tv_prod_desc)
            TextView mTvProdDesc;
            @InjectView(R.id.tv_payment)
            TextView mTvPayment;
            @InjectView(R.id.tv_status)
            TextView mTvStatus;
            @InjectView(R.id.tv_update_time)
            TextView mTvUpdateTime;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

    }

}
