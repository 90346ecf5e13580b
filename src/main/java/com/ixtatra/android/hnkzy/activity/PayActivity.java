/*
 * Shows one payment order and lets the user pay it, cancel it or open a screen listing all payment
 * methods. An order is loaded either by id from the starting intent or, for card top-ups, by
 * posting a cached QR code; the response fills payment and pid, and initData renders it. Tapping
 * Alipay or WeChat stores the method in pay_type, requests payment parameters and hands them to
 * the matching SDK. SDK results arrive as EventBus events. On success a background thread polls
 * the order status up to three times; if no PAID status comes back, the server is asked to update
 * the order and is sent the accumulated logStr.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.ixtatra.android.hnkzy.Event.PayAliResultEvent;
import com.ixtatra.android.hnkzy.Event.PayWXResultEvent;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.BillingEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Payment;
import com.ixtatra.smartmgr.entities.db.Product;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.PayViewRSP;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PayActivity extends BasicActivity {
    @InjectView(R.id.ll_pay_ali)
    LinearLayout llAli;
    @InjectView(R.id.ll_pay_wx)
    LinearLayout llWx;
    @InjectView(R.id.tv_return)
    TextView tvReturn;
    @InjectView(R.id.tv_pid)
    TextView tvPid;
    @InjectView(R.id.tv_desc)
    TextView tvDesc;
    @InjectView(R.id.tv_type)
    TextView tvType;
    @InjectView(R.id.tv_total)
    TextView tvTotal;
    @InjectView(R.id.tv_create_time)
    TextView tvCreateTime;

    @InjectView(R.id.tv_product_name)
    TextView tvProductName;
    @InjectView(R.id.tv_product_type)
    TextView tvProductType;
    @InjectView(R.id.tv_product_price)
    TextView tvProductPrice;
    @InjectView(R.id.tv_product_pro)
    TextView tvProductPro;
    @InjectView(R.id.tv_product_time)
    TextView tvProductTime;

    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    @InjectView(R.id.ll_pay_bt)
    LinearLayout llPayBt;
    @InjectView(R.id.tv_pay_time)
    TextView tvPayTime;
    @InjectView(R.id.tv_pay_type_v)
    TextView tvPayTypeV;
    @InjectView(R.id.tv_6)
    TextView tv6;

    @InjectView(R.id.tv_pay_status_v)
    TextView tv_pay_status_v;

    /**
     * Static, so it is shared by every PayActivity instance. payHandler reads it when the server
     * answers to decide whether the body holds an Alipay order string or WeChat parameters.
     */
    private static int pay_type;
    private Payment payment;
    /**
     * Copied from the order view response and only forwarded to PaymentActivity by payAll.
     */
    boolean hasBestpay = false;
    // -1 until an order is known; a card QR code's order sets it when it arrives.
    long pid = -1;
    /**
     * Launch type from the intent extra, -1 when absent. It is compared with the card types in
     * onCreate and in the empty-response branch of getPaymentViewHandler.
     */
    int type;

    /**
     * Set by the SDK result handlers and appended to by clientSuccUpdateServer, which sends it
     * URL-encoded to the server.
     */
    private String logStr = "";//日志信息

    /**
     * Handles both the /pay/view load and the card QR post, since each returns an order view.
     */
    HttpHandler getPaymentViewHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            RESTResult<PayViewRSP> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<PayViewRSP>>() {
                    });

            LoadingDialogUtil.dismiss();
            if (result != null && result.getData() != null) {
                // hasBestpay keeps its previous value when the field is missing from the response.
                if (result.getData().getHasBestpay() != null)
                    hasBestpay = result.getData().getHasBestpay();
                payment = result.getData();
                // Taking pid from the response lets later status polls, cancel and pay requests
                // target the order that a card QR post created.
                pid = payment.getId();
                initData();
            } else {
                // A card RF request that succeeds without an order is treated as a finished
                // binding: confirming the dialog opens MainActivity and closes this screen.
                if (result != null && result.getData() == null && type == Comments.TYPE_CARD_RF) {
                    new IosAlertDialog(PayActivity.this).builder().setTitle("绑定成功")
                            .setMsg("绑定成功")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PayActivity.this.startActivity(new Intent(PayActivity.this, MainActivity.class));
                                    PayActivity.this.finish();
                                }
                            }).show();
                }
            }

        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            super.error();
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            super.exception();
        }

        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(PayActivity.this, result.getMsg());
            super.failed(json);
        }
    };

    /**
     * These flags are volatile because the polling thread reads them while other threads reset or
     * set them.
     */
    private volatile int pollCount;
    private volatile boolean isGetFS = true;//是否从服务器获取数据
    private volatile boolean isGetSuccess = false;//是否从服务器已经拿到支付成功
    private Thread threadGetFS;
    private final int getFromServerSucc = 1;//从服务器得到支付确认
    private final int getFromServerFail = 2;//从服务器未得到支付结果
    /**
     * Created during activity construction on the main thread, so messages sent by the polling
     * thread are handled on the main thread, where the dialog and toasts can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case getFromServerSucc:
                    LoadingDialogUtil.dismiss();
                    TipsToastUtil.smile(PayActivity.this, "充值成功!");
                    break;
                case getFromServerFail:
                    LoadingDialogUtil.dismiss();
                    TipsToastUtil.error(PayActivity.this, "充值处理中，请稍后查看...");
                    // Polling ended without a PAID status, so the server is asked to update the
                    // order itself.
                    clientSuccUpdateServer();
                    break;
                default:
                    break;
            }
        }
    };

    HttpHandler payStatusHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            RESTResult<Payment> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Payment>>() {
                    });
            Payment pay = result == null ? null : result.getData();
            // Replies for any other order id are ignored, so a late answer cannot overwrite this
            // order's display.
            boolean isThisOrder = pay != null && pay.getId() == pid;
            if (isThisOrder && (pay.getStatus() != null)) {
                if ((pay.getStatus() == BillingEnums.PaymentStatus.PAID)) {//支付成功
                    isGetSuccess = true;
                    // Stopping the thread first keeps the loop from sending further polls.
                    // isGetSuccess also keeps the thread from posting the failure message after
                    // its final sleep.
                    interruptThread();
                    payment = pay;
                    initData();
                    handler.sendEmptyMessage(getFromServerSucc);
                }
            }

        }
    };

    /**
     * Receives the answer to clientSuccUpdateServer's PUT and redraws the order if the reply is
     * for the one shown.
     */
    HttpHandler csHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            RESTResult<Payment> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Payment>>() {
                    });
            Payment pay = result == null ? null : result.getData();
            boolean isThisOrder = pay != null && pay.getId() == pid;
            if (isThisOrder && (pay.getStatus() != null)) {
                payment = pay;
                initData();
            }
        }
    };

    /**
     * 检查得到支付成功的状态
     */
    private void getPayResultFromServer() {
        LoadingDialogUtil.show(this, "支付确认中...");
        // The counters are reset on every call. If the previous thread is still alive, it keeps
        // running and simply starts over with three more polls.
        pollCount = 0;
        isGetFS = true;
        isGetSuccess = false;
        // A finished thread cannot be started again, so a new one is created when none is
        // running.
        if (threadGetFS == null || !threadGetFS.isAlive()) {
            threadGetFS = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Worked timing: three rounds of a 3000 ms sleep plus a request take about 9
                    // s. A 2000 ms wait then gives the last reply time to arrive, so the failure
                    // message comes roughly 11 s after the payment result when no PAID status was
                    // seen.
                    while (pollCount < 3 && isGetFS && !isGetSuccess) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getFromServer();//从服务器拿数据
                        pollCount++;
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!isGetSuccess) {//服务器还没更新成功,手动通知服务器去处理
                        handler.sendEmptyMessage(getFromServerFail);
                    }
                }
            });
        }
        if (!threadGetFS.isAlive())
            threadGetFS.start();
    }

    /**
     * isGetFS is cleared before interrupting so the loop condition fails even if the thread is
     * between sleeps. Exceptions from interrupt are ignored.
     */
    private void interruptThread() {
        isGetFS = false;
        if (threadGetFS != null && threadGetFS.isAlive()) {
            try {
                threadGetFS.interrupt();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 拿数据
     */
    private void getFromServer() {
        // pid is read at each call, so every poll follows the order currently held.
        String url = serverAddress + "/pay/status?id=" + pid;
        new HttpConnectionUtil(payStatusHandler, headers).get(url);
    }

    /**
     * 未得到支付成功、通知服务器去更新
     */
    private void clientSuccUpdateServer() {
        try {
            // Appends the time of giving up to the log set by the SDK handler. The log travels
            // URL-encoded in the query string, and any exception, such as from encoding, silently
            // drops the request.
            logStr += ",取状态未得到支付成功,当前时间为:" + DateUtil.format(new Date());
            String url = serverAddress + "/pay/upl/status?id=" + pid +
                    "&log=" + URLEncoder.encode(logStr, "UTF-8");
            new HttpConnectionUtil(csHandler, headers).put(url, null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Views are injected right after setContentView and before the code below touches
        // tvCancel.
        ButterKnife.inject(this);
        // This registration is undone in onDestroy. It must be in place before a payment starts so
        // the SDK result events reach this activity.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", -1);
        if (type == Comments.TYPE_CARD_PRO || type == Comments.TYPE_CARD_RF) {
            // With a cached QR code the order is created from it and pid stays -1, so onStart does
            // not also request /pay/view. Without a cached code, the intent id is used as for
            // other types.
            if (MemoryCache.getQr() != null) {
                getCardData();
                tvCancel.setVisibility(View.GONE);
            } else {
                pid = getIntent().getLongExtra("id", -1);
            }
        } else {
            pid = getIntent().getLongExtra("id", -1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the order is reloaded, for example
        // after coming back from PaymentActivity. With pid at -1 nothing is requested.
        if (pid != -1) {
            LoadingDialogUtil.show(this, "请求中...");
            getData();
        }
    }

    //充值刷卡
    void getCardData() {
        String url = serverAddress + "/prd/card";
        // The cached QR object is serialized to JSON as the request body. Its reply goes to
        // getPaymentViewHandler like an ordinary order load.
        new HttpConnectionUtil(getPaymentViewHandler, headers).post(url, JsonUtil.toJson(MemoryCache.getQr()));
    }

    void getData() {
        String url = serverAddress + "/pay/view?id=" + pid;
        new HttpConnectionUtil(getPaymentViewHandler, headers).get(url);
    }

    /**
     * Does nothing while payment is null. Each text falls back to the dash placeholder through
     * getStringDefault when its value is empty.
     */
    private void initData() {

        if (payment != null) {
            tvPid.setText(String.valueOf(payment.getId()));
            tvDesc.setText(getStringDefault(payment.getMsg()));
            tvType.setText(getStringDefault(Localizer.get(BillingEnums.BillingCatalog.class, payment.getCatalog())));
            tv_pay_status_v.setText(getStringDefault(Localizer.get(BillingEnums.PaymentStatus.class, payment.getStatus())));
            tvTotal.setText(getStringDefault(String.valueOf(payment.getPayment())));
            tvCreateTime.setText(getStringDefault(DateUtil.format(payment.getCreateTime(), "yyyy年MM月dd日 HH:mm:ss")));
            // A zero epoch update time counts as no payment time, hiding that field and its label
            // tv6.
            if (payment.getUpdateTime() != null && payment.getUpdateTime().getTime() != 0) {
                tvPayTime.setText(getStringDefault(com.ixtatra.android.util.DateUtil.format(payment.getUpdateTime(), "yyyy年MM月dd日 HH:mm:ss")));
                tvPayTime.setVisibility(View.VISIBLE);
                tv6.setVisibility(View.VISIBLE);
            } else {
                tvPayTime.setVisibility(View.GONE);
                tv6.setVisibility(View.GONE);
            }

            // When the type is missing or NONE, the previous text in tvPayTypeV is left unchanged.
            if (payment.getType() != null && payment.getType() != BillingEnums.PaymentType.NONE) {
                tvPayTypeV.setText(getStringDefault(Localizer.get(BillingEnums.PaymentType.class, payment.getType())));
            }
            boolean hasCancle = false;
            boolean hasPay = false;
            // Only unpaid or failed orders can be paid, and of those, BILL orders cannot be
            // cancelled. Example: an UNPAID BILL shows the pay buttons but hides cancel, while a
            // PAID order hides both.
            if (payment.getStatus() == BillingEnums.PaymentStatus.UNPAID || payment.getStatus() == BillingEnums.PaymentStatus.FAILED) {
                if (payment.getCatalog() != null && payment.getCatalog() == BillingEnums.BillingCatalog.BILL) {
                    hasCancle = false;
                } else {
                    hasCancle = true;
                }
                hasPay = true;
            }
            if (hasCancle) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
            if (hasPay) {
                llPayBt.setVisibility(View.VISIBLE);
            } else {
                llPayBt.setVisibility(View.GONE);
            }

            // Only the first product in the order's data is shown. It arrives as a parsed JSON
            // object, is turned back into text by the string concatenation and parsed again as a
            // Product.
            if (payment.getData() != null && payment.getData().containsKey(BillingEnums.PaymentDataKey.products.name())) {
                List<Object> products = (List<Object>) payment.getData().get(BillingEnums.PaymentDataKey.products.name());
                if (products != null && products.size() > 0) {
                    JSONObject pro = (JSONObject) products.get(0);
                    Product product = JSON.parseObject(pro + "", Product.class);
                    tvProductName.setText(getStringDefault(product.getName()));
                    // An empty product type label falls back to the real-time billing text instead
                    // of dashes.
                    tvProductType.setText(getStringDefault(Localizer.get(GenericEnums.ProductType.class, product.getType()), "实时计费"));
                    tvProductPrice.setText(getStringDefault(String.valueOf(product.getCurPrice())));
                    tvProductPro.setText(getStringDefault(getProductDesc(product)));
                    tvProductTime.setText("支付完成" + getStringDefault(String.valueOf(product.getExpires())) + "天内");

                }
            }
        }

    }

    /**
     * Returns null when there is no extInfo, which getStringDefault then shows as dashes.
     */
    private String getProductDesc(Product product) {
        String content;
        if (product.getExtInfo() == null) {
            content = null;
        } else {
            Double amount = product.getExtInfo().getAmount();
            Integer days = product.getExtInfo().getDays();
            String unit = "升";
            // A missing amount becomes Integer.MAX_VALUE, which the check below shows, like zero,
            // as unlimited flow. A missing days count becomes 0, which is shown as unlimited time.
            if (amount == null) amount = 2147483647D;
            if (days == null) days = 0;
            if (product.getType() == GenericEnums.ProductType.WP_CASH_CARD || product.getType() == GenericEnums.ProductType.ACC_CASH_CARD) {
                unit = "元";
            }
            if (amount == 0D || amount == 2147483647D) {
                content = "不限流量";
            } else {
                content = amount + unit;
            }
            // The days suffix is added only for types other than the flow card and the two cash
            // cards. Example: amount 50.0 with days 30, for a type outside those three, gives
            // 50.0升(30天); the same amount on a cash card gives 50.0元.
            if (product.getType() != GenericEnums.ProductType.WP_FLOW_CARD && product.getType() != GenericEnums.ProductType.WP_CASH_CARD && product.getType() != GenericEnums.ProductType.ACC_CASH_CARD) {
                if (days == 0 || days == 4102415999000L) {
                    content += "(不限时)";
                } else {
                    content += "(" + days + "天" + ")";
                }
            }
        }
        return content;
    }

    /**
     * Any string that StringUtils.isEmpty reports as empty is replaced by five dashes.
     */
    private String getStringDefault(String s) {
        return getStringDefault(s, "-----");
    }

    private String getStringDefault(String s, String defaultS) {
        return !StringUtils.isEmpty(s) ? s : defaultS;
    }


    /**
     * pay_type must be set before pay, since both the request URL and payHandler depend on it.
     */
    @OnClick(R.id.ll_pay_ali)
    void payAli() {
        pay_type = BillingEnums.PaymentType.ALIPAY;
        pay(pid);
    }

    @OnClick(R.id.ll_pay_wx)
    void payWX() {
        pay_type = BillingEnums.PaymentType.WECHAT;
        pay(pid);
    }

    @OnClick(R.id.ll_pay_all)
    void payAll() {

        // Passes on the order id and hasBestpay; no payment is started here.
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("id", pid);
        intent.putExtra("hasBestpay", hasBestpay);
        startActivity(intent);
    }

    @OnClick(R.id.tv_cancel)
    void calcel() {
        // The cancel request is sent only after the user confirms; the negative button just closes
        // the dialog.
        new IosAlertDialog(this).builder().setTitle("提示")
                .setMsg("是否确认取消此工单？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = serverAddress + "/pay/cancel?id=" + pid;
                        new HttpConnectionUtil(calcelHandler, headers).delete(url);
                    }
                }).setNegativeButton("取消", null).show();
    }

    HttpHandler calcelHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            RESTResult result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            // The parsed result is not inspected, so any success reply closes the screen.
            TipsToastUtil.smile(PayActivity.this, "取消成功");
            PayActivity.this.finish();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.smile(PayActivity.this, "取消失败:" + result.getMsg());
        }

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
            TipsToastUtil.smile(PayActivity.this, "取消失败");
        }

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
            TipsToastUtil.smile(PayActivity.this, "取消失败");

        }
    };

    /**
     * Receives the result posted by payAliToPay's background thread, delivered on the main thread.
     * Only the listed status codes start server polling. Any other non-empty code shows the memo,
     * and a missing status shows an error toast with empty text.
     */
    public void onEventMainThread(PayAliResultEvent payAliResultEvent) {
        Map<String, String> result = payAliResultEvent.getResult();
        String resultStatus = result.get("resultStatus");
        boolean isSucc = false;
        String message = "";
        if (!StringUtils.isEmpty(resultStatus)) {
            if (resultStatus.equals("9000") || resultStatus.equals("8000")
                    || resultStatus.equals("6004")) {//支付成功
                isSucc = true;
                logStr = "客户端支付宝支付成功,支付返回码为" + resultStatus;
            } else {
                isSucc = false;
                message = result.get("memo");
            }
        }
        if (isSucc) {
            getPayResultFromServer();
        } else {
            TipsToastUtil.error(this, message);
        }
    }

    public void onEventMainThread(PayWXResultEvent payWXResultEvent) {
        BaseResp resp = payWXResultEvent.getResp();
        // An errCode of 0 is treated as success and starts the same server polling as Alipay.
        if (resp.errCode == 0) {
            LoadingDialogUtil.dismiss();
            logStr = "客户端微信支付成功";
            getPayResultFromServer();
        } else {
            String mess;
            // Without an error text from the SDK, a generic failure message is shown.
            if (StringUtils.isEmpty(resp.errStr))
                mess = "支付失败";
            else
                mess = resp.errStr;
            TipsToastUtil.error(this, mess);
        }
    }

    /*来源于服务器数据的回调*/
    HttpHandler payHandler = new HttpHandler(PayActivity.this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            // The static pay_type chooses how the reply body is read: as an order string for
            // Alipay, or as a parameter map for WeChat.
            if (pay_type == BillingEnums.PaymentType.ALIPAY) {
                LoadingDialogUtil.dismiss();
                RESTResult<String> result = JsonUtil.toObject(json,
                        new TypeReference<RESTResult<String>>() {
                        });
                String body = result.getData();
                payAliToPay(body);
            } else if (pay_type == BillingEnums.PaymentType.WECHAT) {
                LoadingDialogUtil.dismiss();
                RESTResult<Map<String, Object>> result = JsonUtil.toObject(json,
                        new TypeReference<RESTResult<Map<String, Object>>>() {
                        });
                Map<String, Object> map = result.getData();
                // An empty or missing map starts no WeChat payment and shows nothing.
                if (map != null && map.size() > 0) {
                    payWXToPay(map);
                }
            }
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            LoadingDialogUtil.dismiss();
        }

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
        }

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
        }
    };

    /**
     * 向服务器发起支付请求
     */
    void pay(long pid) {
        LoadingDialogUtil.show(this, "请求中...");
        // Example: pid 42 gives /pay?id=42&type= followed by pay_type, posted with no body.
        String url = serverAddress + "/pay?id=" + pid + "&type=" + pay_type;
        new HttpConnectionUtil(payHandler, headers).post(url, null);
    }

    /**
     * 支付宝调用
     */
    void payAliToPay(final String orderInfo) {
        try {
            // PayTask.payV2 waits for the payment flow to finish, so it runs on its own thread.
            // Its result comes back through EventBus rather than as a return value.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    EventBus.getDefault().post(new PayAliResultEvent(result));
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信调用
     */
    void payWXToPay(Map<String, Object> map) {
        final String appid;
        final IWXAPI msgApi;
        final PayReq req;
        req = new PayReq();
        appid = (String) map.get("appid");
        // The SDK is registered with the appid from the server reply before the request is sent.
        msgApi = WXAPIFactory.createWXAPI(PayActivity.this, null);
        msgApi.registerApp(appid);
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
        }
        // Each request field is copied from the server's map by its key; the signature comes from
        // paySign.
        req.appId = appid;
        req.partnerId = (String) map.get("partnerid");
        req.prepayId = (String) map.get("prepayid");
        req.nonceStr = (String) map.get("noncestr");
        req.timeStamp = (String) map.get("timestamp");
        req.packageValue = (String) map.get("package");
        req.sign = (String) map.get("paySign");
        // The return value is only logged; the payment outcome is handled in
        // onEventMainThread(PayWXResultEvent).
        boolean isPay = msgApi.sendReq(req);
        log.d("ispay:" + isPay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in onCreate, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
