/*
 * Lets the user pick a payment option for the payment id passed in the intent. It asks the server
 * to create that payment and hands the returned data to the Alipay, WeChat or Bestpay client. Each
 * client's outcome comes back through an EventBus event or onActivityResult. A reported success
 * starts a worker thread that polls the server's payment status, and a main-thread handler shows
 * the final toast. If polling never sees the PAID status, the collected log text is uploaded to
 * the server. pay_type, logStr and the polling flags are shared by these callbacks, the HTTP
 * handlers and the poll thread.
 */
package com.ixtatra.android.hnkzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.ixtatra.android.hnkzy.Event.PayAliResultEvent;
import com.ixtatra.android.hnkzy.Event.PayWXResultEvent;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.BillingEnums;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Payment;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentActivity extends BasicActivity {
    private List<Map<String, Object>> data;
    private PlatformAdapter platformAdapter;
    /**
     * Static, so the chosen type is shared by every instance. pay() sets it before the request,
     * and payHandler reads it to choose which client gets the server's reply.
     */
    private static int pay_type;
    private PaymentTask mPaymentTask;
    /**
     * Read from the intent; when false, the Bestpay option is left out of the list.
     */
    private boolean hasBestpay;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Payment id from the intent extra "id", or -1 when absent. It is sent with every request and
     * compared with the id in each status response.
     */
    long pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        pid = getIntent().getLongExtra("id", -1);
        hasBestpay = getIntent().getBooleanExtra("hasBestpay", false);

        initData();
        platformAdapter = new PlatformAdapter(data);
        // Preselects row 0, the Alipay entry, so pay() normally finds a selection without the user
        // tapping a row.
        platformAdapter.setSelectedPosition(0);
        mRecyclerView.setAdapter(platformAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        mPaymentTask = new PaymentTask(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        // A null result intent is ignored, with no toast and no polling. RESULT_OK counts as
        // client success and starts server confirmation. Any other code shows the intent's
        // "result" text, and only when it is non-empty.
        if (data != null) {
            if(resultCode == Activity.RESULT_OK) {
                LoadingDialogUtil.dismiss();
                logStr = "客户端翼支付支付成功";
                getPayResultFromServer();
            }else{
                result = data.getStringExtra("result");
                if(TextUtils.isEmpty(result)){
                    result = "";
                }

                if(!StringUtils.isEmpty(result))
                    TipsToastUtil.error(PaymentActivity.this, result);
            }
        }
    }

    @OnClick(R.id.btn_save)
    public void pay(){
        // -1 means no row is selected, and the click does nothing. Otherwise the row's "id" entry,
        // a PaymentType value, becomes pay_type before the request goes out.
        int p = platformAdapter.getSelectedPosition();
        if(p!=-1) {
            pay_type = (int)data.get(p).get("id");
            pay(pid);
        }
    }

    private void initData() {
        data = new ArrayList<Map<String, Object>>();
        Map<String, Object> item0 = new HashMap<>();
        item0.put("resId", R.drawable.ali);
        item0.put("name", "支付宝");
        item0.put("id", BillingEnums.PaymentType.ALIPAY);
        data.add(item0);

        Map<String, Object> item1 = new HashMap<>();
        item1.put("resId", R.drawable.appwx);
        item1.put("name", "微信");
        item1.put("id", BillingEnums.PaymentType.WECHAT);
        data.add(item1);

        if (hasBestpay) {
            Map<String, Object> item2 = new HashMap<>();
            item2.put("resId", R.drawable.bestpay_app);
            item2.put("name", "翼支付");
            item2.put("id", BillingEnums.PaymentType.BESTPAY);
            data.add(item2);
        }
    }

    /**
     * Handles on the main thread the result posted by payAliToPay's worker thread. A status of
     * 9000, 8000 or 6004 counts as success and starts polling. Any other non-empty status shows
     * the "memo" text. An empty or missing status leaves message empty, so the error toast is
     * shown with no text.
     */
    public void onEventMainThread(PayAliResultEvent payAliResultEvent) {
        Map<String, String> result = payAliResultEvent.getResult();
        boolean isSucc = false;
        String resultStatus = result.get("resultStatus");
        String message = "";

        if (!StringUtils.isEmpty(resultStatus)) {
            if (resultStatus.equals("9000") || resultStatus.equals("8000") || resultStatus.equals("6004")) {
                isSucc = true;
                logStr = "客户端支付宝支付成功,支付返回码为"+resultStatus;
            } else {
                isSucc = false;
                message = result.get("memo");
            }
        }

        if (isSucc) {
            getPayResultFromServer();
        } else {
            TipsToastUtil.error(this,message);
        }
    }

    public void onEventMainThread(PayWXResultEvent payWXResultEvent)
    {
        BaseResp resp = payWXResultEvent.getResp();
        // errCode 0 starts server confirmation. Otherwise errStr is shown, or a default failure
        // text when errStr is empty.
        if (resp.errCode == 0) {
            LoadingDialogUtil.dismiss();
            logStr = "客户端微信支付成功";
            getPayResultFromServer();
        } else {
            String mess;
            if (StringUtils.isEmpty(resp.errStr))
                mess = "支付失败";
            else
                mess = resp.errStr;
            TipsToastUtil.error(this,mess);
        }

    }

    /**
     * Client-side notes gathered during payment. clientSuccUpdateServer appends a timestamp to
     * them and sends them to the server when polling gives up.
     */
    private String logStr = "";
    private final int getFromServerSucc = 1;
    private final int getFromServerFail = 2;
    /**
     * Volatile because these are written outside the poll thread, by getPayResultFromServer,
     * interruptThread and the status handler, while the poll loop reads them on every pass.
     */
    private volatile boolean isGetFS = true;
    private volatile boolean isGetSuccess = false;
    private volatile int pollCount;
    private Thread threadGetFS;
    /**
     * Shows the confirming dialog, resets the counter and flags, then starts the poll thread
     * unless one is still running. A running thread keeps looping with the reset counter. Worst
     * case: three rounds of a 3 s sleep plus a request, then 2 s more, so about 11 s pass before
     * the failure message when PAID never arrives.
     */
    private void getPayResultFromServer() {
        LoadingDialogUtil.show(this, "支付确认中...");
        pollCount = 0;
        isGetFS = true;
        isGetSuccess = false;
        // a finished thread cannot be started again, so a new one is created
        if (threadGetFS == null || !threadGetFS.isAlive()) {
            threadGetFS = new Thread(new Runnable() {
                @Override
                public void run() {
                    // poll the payment status up to three times
                    while (pollCount<3&&isGetFS&&!isGetSuccess) {
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // getFromServer only starts the request. The answer lands in
                        // payStatusHandler, which sets isGetSuccess, and the loop then stops at
                        // its next check.
                        getFromServer();
                        pollCount++;
                    }
                    // A response that arrives during this 2 s wait can still set isGetSuccess and
                    // suppress the failure message.
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(!isGetSuccess){
                        handler.sendEmptyMessage(getFromServerFail);
                    }
                }
            });
        }
        if (!threadGetFS.isAlive()) {
            threadGetFS.start();
        }
    }
    /**
     * Clearing isGetFS ends the loop at its next check, and the interrupt cuts short a sleep in
     * progress.
     */
    private void interruptThread() {
        isGetFS = false;
        if (threadGetFS != null && threadGetFS.isAlive()) {
            try { threadGetFS.interrupt(); } catch (Exception e) {}
        }
    }
    /**
     * Starts a GET of the payment status and returns at once. Each call creates a new
     * HttpConnectionUtil.
     */
    private void getFromServer() {
        String url = serverAddress + "/pay/status?id=" + pid;
        new HttpConnectionUtil(payStatusHandler, headers).get(url);
    }
    /**
     * Confirms success only when the returned payment has this activity's id and the status PAID.
     * Any other answer is ignored, so polling goes on. On success it stops polling, posts the
     * success message and closes the activity.
     */
    HttpHandler payStatusHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            RESTResult<Payment> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Payment>>() {});
            Payment pay = result == null ? null : result.getData();
            if (pay != null && pay.getId() == pid) {
                if (pay.getStatus() != null && pay.getStatus().intValue() == BillingEnums.PaymentStatus.PAID) {
                    isGetSuccess = true;
                    interruptThread();
                    handler.sendEmptyMessage(getFromServerSucc);
                    finish();
                }
            }
        }
    };
    /**
     * Runs after polling gives up. It appends the current time to logStr, URL-encodes the text as
     * UTF-8 and PUTs it to the status upload endpoint. Any exception is swallowed, and then the
     * screen stays open.
     */
    private void clientSuccUpdateServer() {
        try {
            logStr+=",取状态未得到支付成功,当前时间为:"+ DateUtil.format(new Date());
            String url = serverAddress + "/pay/upl/status?id=" + pid+"&log="+ URLEncoder.encode(logStr,"UTF-8");
            new HttpConnectionUtil(csHandler, headers).put(url, null);
        } catch (Exception e){}
    }

    /**
     * Closes the activity once the server returns this payment with any non-null status.
     */
    HttpHandler csHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            RESTResult<Payment> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Payment>>() {
            });
            Payment pay = result == null ? null : result.getData();
            if (pay != null && pay.getId() == pid) {
                if (pay.getStatus() != null) {
                    finish();
                }
            }
        }
    };
    /**
     * Created while the activity is being constructed, so it runs on the main thread. This lets
     * the poll thread and the status handler post results that touch the UI.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case getFromServerSucc:
                    LoadingDialogUtil.dismiss();
                    TipsToastUtil.smile(PaymentActivity.this, "支付成功!");
                    break;
                case getFromServerFail:
                    LoadingDialogUtil.dismiss();
                    TipsToastUtil.error(PaymentActivity.this,"支付处理中，请稍后查看...");
                    clientSuccUpdateServer();
                    break;
            }
        }
    };

    /**
     * Asks the server to create a payment for pid with the selected type; payHandler receives the
     * reply.
     */
    void pay(long pid) {
        LoadingDialogUtil.show(this, "请求中...");
        String url = serverAddress + "/pay?id=" + pid + "&type=" + pay_type;
        new HttpConnectionUtil(payHandler, headers).post(url, null);
    }
    HttpHandler payHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);

            // Each branch dismisses the request dialog before handing the data to a client. The
            // branch is picked from the static pay_type set in pay(). For example, with pay_type
            // WECHAT the data is parsed as a map, and the client is skipped when the map is empty.
            if (pay_type == BillingEnums.PaymentType.ALIPAY) { //ali
                LoadingDialogUtil.dismiss();
                RESTResult<String> result = JsonUtil.toObject(json, new TypeReference<RESTResult<String>>() {
                });
                String body = result.getData();
                payAliToPay(body);
            } else if (pay_type == BillingEnums.PaymentType.WECHAT) { //wx
                LoadingDialogUtil.dismiss();
                RESTResult<Map<String, Object>> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Map<String, Object>>>() {
                });
                Map<String, Object> map = result.getData();
                if (map != null && map.size() > 0)
                    payWXToPay(map);
            } else if (pay_type == BillingEnums.PaymentType.BESTPAY) {
                LoadingDialogUtil.dismiss();
                RESTResult<String> result = JsonUtil.toObject(json, new TypeReference<RESTResult<String>>() {
                });
                mPaymentTask.pay(result.getData());
            }
        }

        // On each failure path, the base handling runs first and then the request dialog is
        // dismissed, so it does not stay on screen.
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
     * payV2 returns its result map directly, so it is called on a new thread instead of the main
     * thread. The map is posted on EventBus and handled by onEventMainThread(PayAliResultEvent) on
     * the main thread.
     */
    void payAliToPay(final String orderInfo) {
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PaymentActivity.this);
                    // 调用支付接口
                    Map<String, String> result = alipay.payV2(orderInfo,true);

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
     * Builds the WeChat pay request from the server map, taking the signature from the "paySign"
     * key. Each value is cast to String, so a non-string value throws here. The boolean returned
     * by sendReq is only logged.
     */
    void payWXToPay(Map<String, Object> map){
        String appid = (String) map.get("appid");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(appid);
        if (msgApi.getWXAppSupportAPI() >= 0x22000001) {

        }

        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = (String) map.get("partnerid");
        req.prepayId = (String) map.get("prepayid");
        req.nonceStr = (String) map.get("noncestr");
        req.timeStamp = (String) map.get("timestamp");
        req.packageValue = (String) map.get("package");
        req.sign = (String)map.get("paySign");
        boolean isPay = msgApi.sendReq(req);
        log.d("ispay:"+isPay);
    }

    /**
     * Single-choice list of payment options backed by the activity's data list. mSelectedPosition
     * is the checked row, or -1 for none.
     */
    public class PlatformAdapter extends RecyclerView.Adapter<PlatformAdapter.ViewHolder> {

        private List<Map<String, Object>> mData;
        private int mSelectedPosition = -1;

        class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.img_icon)
            ImageView mImgIcon;
            @InjectView(R.id.txt_name)
            TextView mTxtName;
            @InjectView(R.id.radio)
            RadioButton mRadio;

            ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
            }
        }

        PlatformAdapter(List<Map<String, Object>> data) {
            mData = data;
        }

        public int getSelectedPosition() {
            return mSelectedPosition;
        }

        /**
         * Rebinds every row so the previously checked radio is cleared; otherwise two radios could
         * show as checked.
         */
        public void setSelectedPosition(int selectedPosition) {
            mSelectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public void updateData(List<Map<String, Object>> data) {
            mData = data;
            this.notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_platform_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each row needs "resId" as an Integer drawable id and a non-null "name". Tapping
            // either the radio or the whole row selects this position.
            Map<String, Object> data = mData.get(position);
            holder.mImgIcon.setImageResource((Integer) data.get("resId"));
            holder.mTxtName.setText(data.get("name").toString());
            holder.mRadio.setChecked(position == mSelectedPosition);
            holder.mRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception.
            return mData == null ? 0 : mData.size();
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
    public void onDestroy() {
        // Balances the register in onCreate, so events are no longer delivered to a destroyed
        // activity.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
