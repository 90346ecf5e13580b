/*
 * Runs the screen for one device, whose id arrives as the "did" extra. It shows the balance,
 * device state, ad images and up to four rates, and lets the user start or end billing, send a
 * mode command, toggle the favourite flag, recharge or request a repair. Each request goes through
 * HttpConnectionUtil with its own HttpHandler, and these handlers share the ab, dev, ep, ad and wr
 * fields, the ending timestamp and a single Timer. onResume loads the full schema. Starting,
 * ending or a running billing then sets the Timer to call getBalance repeatedly until a reply
 * shows a non-zero end time. onPause and onDestroy cancel the Timer, and destroyed keeps late
 * replies from starting a new one.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.adapter.MainPagerAdapter;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.DeviceImageUtil;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.indicator.PageIndicatorView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.enums.DeviceExtStatusKey;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.AccountBalance;
import com.ixtatra.smartmgr.entities.db.Activite;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.db.WaterRate;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.KZYDeviceSchemaRSP;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 洗衣机
 */
public class WasherActivity extends BasicActivity {

    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_device)
    TextView mTvDevice;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.view_page)
    ViewPager mViewPage;
    @InjectView(R.id.rl_viewpager)
    RelativeLayout mRlViewpager;
    @InjectView(R.id.tv_balance)
    TextView mTvBalance;
    @InjectView(R.id.btn_start)
    Button mBtnStart;
    @InjectView(R.id.cb_favor)
    CheckBox mCbFavor;
    @InjectView(R.id.tv_error)
    TextView mTvError;
    @InjectView(R.id.tv_nwk_status)
    TextView mTvNwkStatus;
    @InjectView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @InjectView(R.id.indicator)
    PageIndicatorView indicator;
    @InjectView(R.id.iv_device)
    ImageView mIvDevice;
    @InjectView(R.id.tv_recharge)
    TextView tv_recharge;
    @InjectView(R.id.tv_repair)
    TextView mTvRepair;
    @InjectView(R.id.btn_cancel)
    Button mBtnCancel;
    @InjectView(R.id.rlyt_work_mode)
    LinearLayout mRlytWorkMode;
    @InjectView(R.id.txt_msg)
    TextView mTxtMsg;
    @InjectView(R.id.tv_rate)
    TextView mTvRate;
    @InjectView(R.id.tv_rate1)
    TextView mTvRate1;
    @InjectView(R.id.ll_rate)
    LinearLayout llRate;
    @InjectView(R.id.ll_rate1)
    LinearLayout llRate1;
    @InjectView(R.id.tv_rate2)
    TextView tvRate2;
    @InjectView(R.id.ll_rate2)
    LinearLayout llRate2;
    @InjectView(R.id.tv_rate3)
    TextView tvRate3;
    @InjectView(R.id.ll_rate3)
    LinearLayout llRate3;
    /**
     * Parallel lists, filled in onCreate in the order of rows 0 to 3. setWr walks all three by the
     * same index, so they must keep the same length and order.
     */
    private List<LinearLayout> llRates;
    private List<TextView> tvRates;
    private List<Button> btnModes;
    @InjectView(R.id.btn_mode)
    Button btnMode;
    @InjectView(R.id.btn_mode1)
    Button btnMode1;
    @InjectView(R.id.btn_mode2)
    Button btnMode2;
    @InjectView(R.id.btn_mode3)
    Button btnMode3;

    /**
     * All five start as null, so the set* calls in onCreate draw the empty state. dataHandler
     * replaces all five fields, while balanceHandler replaces only ab and dev.
     */
    private AccountBalance ab;
    private Device dev;
    private Enterprise ep;
    private Activite ad;
    private WaterRate wr;

    MainPagerAdapter mainPagerAdapter;

    /**
     * Read from the did extra and used in every request URL. It is also compared with
     * ab.getWp().getDid() to decide whether a billing belongs to this device.
     */
    private String deviceId;

    /**
     * Handles the full schema fetched in onResume: it stores all five parts, redraws them, and may
     * start polling.
     */
    private HttpHandler dataHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            // Dismisses the dialog shown in onCreate; every outcome of this handler does the same.
            LoadingDialogUtil.dismiss();
            RESTResult<KZYDeviceSchemaRSP> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<KZYDeviceSchemaRSP>>() {
                    });
            // If the body can't be parsed or has no data, the previous fields and views stay as
            // they were.
            if (result == null || result.getData() == null) return;
            KZYDeviceSchemaRSP rsp = result.getData();
            ab = rsp.getAb();
            dev = rsp.getDev();
            ep = rsp.getEp();
            ad = rsp.getAd();
            wr = rsp.getWr();
            // Order matters: setAb already reads the newly stored dev, but it runs before setDev
            // redraws the device views.
            setAb();
            setDev();
            setEp();
            setAd();
            setWr();
            // An end time of exactly 0 ms is treated as a billing still running. In that case
            // getBalance is polled after 500 ms and then every 2000 ms. Any existing Timer is
            // cancelled first, so only one poll runs at a time.
            if (!destroyed && ab != null && ab.getWp() != null && ab.getWp().getEndTime() != null
                    && ab.getWp().getEndTime().getTime() == 0L) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getBalance();
                    }
                }, 500, 2000);
            }

            //请求成功后开机状态执行
            if (dev != null && dev.getPowStatus().equals(GenericEnums.DevicePowStatus.POWER_ON))
                setDeviceExtStatusMode();

        }

        // The body is parsed as RESTResult<Object> because only msg is read from it.
        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(WasherActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(WasherActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(WasherActivity.this, "获取数据失败");
        }
    };

    /**
     * Time in ms at which an end-billing request succeeded, or 0 when none is pending.
     * balanceHandler compares it with the clock to stop waiting after 10 s.
     */
    private long ending = 0;
    /**
     * The single poll Timer shared by every handler; each code path cancels the old Timer before
     * scheduling a new one. Its tasks run on the Timer's own thread and only issue getBalance
     * requests.
     */
    private Timer timer = null;
    /** Set by onDestroy, so that a reply arriving later starts no poll. */
    private boolean destroyed = false;
    /**
     * Receives the replies to both start and sendCommand. On success it replaces any existing poll
     * with one that calls getBalance after 1000 ms and then every 5000 ms.
     */
    private HttpHandler startHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            if (destroyed) return;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getBalance();
                }
            }, 1000, 5000);
        }

        // On any failure the start button is enabled again and restyled, reversing the greying
        // done in start.
        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<Object>>() {
                    });
            mTvError.setText(result.getMsg());
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(WasherActivity.this.getResources().getDrawable(R.drawable.label_success));
        }

        @Override
        protected void exception() {
            mTvError.setText("获取数据失败");
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(WasherActivity.this.getResources().getDrawable(R.drawable.label_success));
        }

        @Override
        protected void error() {
            mTvError.setText("获取数据失败");
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(WasherActivity.this.getResources().getDrawable(R.drawable.label_success));
        }

        // Hides the loading bar that start made visible.
        @Override
        protected void otherHandleMessage(Message msg) {
            mLlLoading.setVisibility(View.GONE);
        }
    };

    /**
     * Handles the end-billing reply to cancel. ending is recorded before the destroyed check, so
     * balanceHandler's 10 s limit counts from this reply. It then polls after 500 ms and every
     * 2000 ms.
     */
    private HttpHandler endHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            ending = new Date().getTime();
            if (destroyed) return;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getBalance();
                }
            }, 500, 2000);
        }

        // Every failure path clears ending and shows the work-mode panel again, which cancel had
        // hidden.
        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<Object>>() {
                    });
            mTvError.setText(result.getMsg());
            mLlLoading.setVisibility(View.GONE);
            ending = 0;
            mRlytWorkMode.setVisibility(View.VISIBLE);
        }

        @Override
        protected void exception() {
            mTvError.setText("获取数据失败");
            mLlLoading.setVisibility(View.GONE);
            ending = 0;
            mRlytWorkMode.setVisibility(View.VISIBLE);
        }

        @Override
        protected void error() {
            mTvError.setText("获取数据失败");
            mLlLoading.setVisibility(View.GONE);
            ending = 0;
            mRlytWorkMode.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Handles each poll reply. Only ab and dev are refreshed, because getBalance asks for neither
     * rates nor ad.
     */
    private HttpHandler balanceHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            if (destroyed) return;
            RESTResult<KZYDeviceSchemaRSP> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<KZYDeviceSchemaRSP>>() {
                    });
            if (result == null || result.getData() == null) return;
            KZYDeviceSchemaRSP rsp = result.getData();
            ab = rsp.getAb();
            dev = rsp.getDev();

            setAb();
            setDev();

            // A non-zero end time means the billing has finished: polling stops, the error text
            // and loading bar clear, and the mode panel is redrawn.
            if (ab != null && ab.getWp() != null
                    && ab.getWp().getEndTime() != null
                    && ab.getWp().getEndTime().getTime() != 0L) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                mTvError.setText("");
                mLlLoading.setVisibility(View.GONE);
                ending = 0L;

                setDeviceExtStatusMode();

            } else {
                // Otherwise it stops waiting once more than 10000 ms have passed since an end
                // request succeeded. For example, with ending at 0 s and now at 10.5 s, polling
                // slows to every 5000 ms, a toast appears and ending resets to 0, so this branch
                // runs once per end request.
                if (ending != 0L && System.currentTimeMillis() - ending > 10000) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getBalance();
                        }
                    }, 500, 5000);
                    TipsToastUtil.error(WasherActivity.this, "网络异常，请重试。");
                    mLlLoading.setVisibility(View.GONE);
                    ending = 0;
                    setDeviceExtStatusMode();
                }
            }
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<Object>>() {
                    });
            mTvError.setText(result.getMsg());
        }

        // Exceptions and errors are silent, so a failed poll neither shows a toast nor stops the
        // Timer, and the next tick tries again.
        @Override
        protected void exception() {

        }

        @Override
        protected void error() {

        }
    };

    /**
     * On success it updates the checkbox text and sets Comments.change_have_new_device. Every
     * failure unchecks the box, which reverts the user's click.
     */
    private HttpHandler addFavorHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            mCbFavor.setText("已经添加到常用设备。");
            Comments.change_have_new_device = true;
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(WasherActivity.this, result.getMsg());
            mCbFavor.setChecked(false);
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(WasherActivity.this, "获取数据失败");
            mCbFavor.setChecked(false);
        }

        @Override
        protected void error() {
            TipsToastUtil.error(WasherActivity.this, "获取数据失败");
            mCbFavor.setChecked(false);
        }
    };

    /**
     * The reverse of addFavorHandler: every failure checks the box again.
     */
    private HttpHandler delFavorHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            mCbFavor.setText("为了您方便使用，请添加到常用设备。");
            Comments.change_have_new_device = true;
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(WasherActivity.this, result.getMsg());
            mCbFavor.setChecked(true);
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(WasherActivity.this, "获取数据失败");
            mCbFavor.setChecked(true);
        }

        @Override
        protected void error() {
            TipsToastUtil.error(WasherActivity.this, "获取数据失败");
            mCbFavor.setChecked(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washer);
        // Views must be bound before the lists below read the fields.
        ButterKnife.inject(this);
        llRates = new ArrayList<LinearLayout>();
        llRates.add(llRate);
        llRates.add(llRate1);
        llRates.add(llRate2);
        llRates.add(llRate3);
        tvRates = new ArrayList<TextView>();
        tvRates.add(mTvRate);
        tvRates.add(mTvRate1);
        tvRates.add(tvRate2);
        tvRates.add(tvRate3);
        btnModes = new ArrayList<Button>();
        btnModes.add(btnMode);
        btnModes.add(btnMode1);
        btnModes.add(btnMode2);
        btnModes.add(btnMode3);

        initWave(1);
        ViewGroup.LayoutParams lp = mRlViewpager.getLayoutParams();
        // Sizes the pager to 16:9 of the screen width; for example, 1080 px wide gives 1080*9/16 =
        // 607 px after integer division.
        lp.height = getScreenWith() * 9 / 16;
        mRlViewpager.setLayoutParams(lp);
        deviceId = getIntent().getStringExtra("did");
        // The dialog stays until a dataHandler reply or onDestroy dismisses it.
        LoadingDialogUtil.show(this, "加载中...");
        Comments.change_have_new_device = true;
        // With every field still null, these calls draw the empty state: balance 0.0, start and
        // mode panel hidden, the device placeholder name, no pager and no rate rows.
        setAb();
        setDev();
        setEp();
        setAd();
        setWr();

        // The favor extra only sets the checkbox's initial state; the server is contacted only
        // when the user toggles it or confirms the dialog.
        boolean favor = getIntent().getBooleanExtra("favor", false);
        mCbFavor.setChecked(favor);
        if (favor) {
            mCbFavor.setText("已经添加到常用设备。");
        } else {
            mCbFavor.setText("为了您方便使用，请添加到常用设备。");
        }

        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in the handlers and the dialog send no requests.
        mCbFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    addFavor();
                } else {
                    delFavor();
                }
            }
        });

        if (!favor) {
            // Confirming checks the box itself and calls addFavor directly, because setChecked
            // does not fire the click listener.
            new IosAlertDialog(this).builder().setTitle("提示")
                    .setMsg("为了您方便使用，是否添加到常用设备？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCbFavor.setChecked(true);
                            addFavor();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Fetches the full schema, including rates and ad, on every resume, so the screen refreshes
     * after returning from recharge or repair. dataHandler then restarts polling if a billing is
     * still running.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String url = serverAddress + "/kzy/dev/schema?hasRate=true&hasAd=true&did=" + deviceId;
        new HttpConnectionUtil(dataHandler, headers).get(url);
    }

    /**
     * Stops polling while the screen is hidden; the reload in onResume brings it back when it is
     * still needed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogUtil.dismiss();
        // A reply that came after onPause may have started a poll, which ends here.
        destroyed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Posts a QRFlowItem whose mac is the device id; the reply goes to addFavorHandler.
     */
    private void addFavor() {
        String url = serverAddress + "/share/visit";
        QRFlowItem item = new QRFlowItem();
        item.setMac(deviceId);
        new HttpConnectionUtil(addFavorHandler, headers).post(url, JsonUtil.toJson(item));
    }

    /**
     * Sends a DELETE for this device id; the reply goes to delFavorHandler.
     */
    private void delFavor() {
        String url = serverAddress + "/dev/del?did=" + deviceId;
        new HttpConnectionUtil(delFavorHandler, headers).delete(url);
    }


    /**
     * Requires ep to be loaded, since its id goes into the URL. The button is greyed and disabled,
     * then re-enabled after 1000 ms whatever the reply, so it blocks taps for only that second.
     */
    @OnClick(R.id.btn_start)
    void start() {
        mTvError.setText("");
        mLlLoading.setVisibility(View.VISIBLE);
        String url = serverAddress + "/dev/wp/billing/start?did=" + deviceId + "&eid=" + ep.getId();
        new HttpConnectionUtil(startHandler, headers).put(url, null);
        mBtnStart.setEnabled(false);
        mBtnStart.setBackground(WasherActivity.this.getResources().getDrawable(R.drawable.label_grey));
        // new Handler() binds to the calling thread's looper, here the UI thread, so the re-enable
        // runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnStart.setEnabled(true);
                mBtnStart.setBackground(WasherActivity.this.getResources().getDrawable(R.drawable.label_success));
            }
        }, 1000);
    }

    /**
     * Requires ep to be loaded. The mode panel is hidden until endHandler reports a failure or
     * setDeviceExtStatusMode shows it again.
     */
    @OnClick(R.id.btn_cancel)
    void cancel() {
        mTvError.setText("");
        mLlLoading.setVisibility(View.VISIBLE);
        String url = serverAddress + "/dev/wp/billing/end?eid=" + ep.getId();
        new HttpConnectionUtil(endHandler, headers).put(url, null);
        mRlytWorkMode.setVisibility(View.GONE);
    }


    /**
     * Called from Timer threads; it only builds the URL and starts the request, whose reply goes
     * to balanceHandler.
     */
    private void getBalance() {
        String url = serverAddress + "/kzy/dev/schema?hasRate=false&hasAd=false&did=" + deviceId;
        new HttpConnectionUtil(balanceHandler, headers).get(url);
    }

    /**
     * Shows the balance, then checks these cases in order: no data or an offline device; no wp; a
     * running wp on another device; a wp without an end time; a running wp with end time 0; an
     * ended wp.
     */
    private void setAb() {
        if (ab == null || ab.getBalance() == null) {
            mTvBalance.setText("0.0");
        } else {
            mTvBalance.setText(String.valueOf(ab.getBalance()));
        }

        // With ab or dev null the condition short-circuits before dev is read. That is what lets
        // onCreate call this before any data arrives, and hides the controls for an unknown device.
        if (ab == null || dev == null || dev.getNwkStatus() == GenericEnums.DeviceNwkStatus.OFFLINE) {
            mBtnStart.setVisibility(View.GONE);
            mRlytWorkMode.setVisibility(View.GONE);
            mTxtMsg.setText("");
        } else if (ab.getWp() == null) {
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(WasherActivity.this.getResources().getDrawable(R.drawable.label_success));
            mRlytWorkMode.setVisibility(View.GONE);
            mTxtMsg.setText("");
        } else if (ab.getWp().getDid() != null && !ab.getWp().getDid().equals("") && !ab.getWp().getDid().equals(deviceId) && ab.getWp().getEndTime() != null && ab.getWp().getEndTime().getTime() == 0) {
            mTvError.setText("此帐号在其它设备上的计费尚未结束！");
            mBtnStart.setVisibility(View.GONE);
            mRlytWorkMode.setVisibility(View.GONE);
            mTxtMsg.setText("");
        } else if (ab.getWp().getEndTime() == null) {
            mBtnStart.setVisibility(View.GONE);
            mRlytWorkMode.setVisibility(View.GONE);
            mTxtMsg.setText("");
        } else if (ab.getWp().getEndTime().getTime() == 0) {
            mBtnStart.setVisibility(View.GONE);
            setDeviceExtStatusMode();
        } else {
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(WasherActivity.this.getResources().getDrawable(R.drawable.label_success));
            mTxtMsg.setText("");
            if (dev != null && !dev.getPowStatus().equals(GenericEnums.DevicePowStatus.POWER_ON))
                setDeviceExtStatusMode();
        }

    }

    /**
     * Toggles the views that depend on the device. The owner check runs after mCbFavor was made
     * visible, so an empty owner hides the favourite box and recharge link again.
     */
    private void setDev() {
        if (dev == null) {
            mTvDevice.setText("未知");
            mCbFavor.setVisibility(View.GONE);
            tv_recharge.setVisibility(View.GONE);
            mTvRepair.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.GONE);
        } else {
            mTvRepair.setVisibility(View.VISIBLE);
            mIvDevice.setImageResource(DeviceImageUtil.getImageResource(dev));
            mTvDevice.setText(dev.getName());
            mCbFavor.setVisibility(View.VISIBLE);
            if (dev.getNwkStatus() == GenericEnums.DeviceNwkStatus.OFFLINE) {
                mTvNwkStatus.setVisibility(View.VISIBLE);
            } else {
                mTvNwkStatus.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(dev.getOwner())) {
                tv_recharge.setVisibility(View.GONE);
                mCbFavor.setVisibility(View.GONE);
            } else {
                tv_recharge.setVisibility(View.VISIBLE);
                mCbFavor.setVisibility(View.VISIBLE);
            }
            if (dev.getPowStatus().equals(GenericEnums.DevicePowStatus.POWER_ON)) {
                mTvStatus.setVisibility(View.VISIBLE);
            } else {
                mTvStatus.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reads the first extStatus entry: mode 0 counts as idle, and any other value is a running
     * program whose index, counted from 1, selects the entry that holds its minutes.
     */
    private void setDeviceExtStatusMode() {
        if (dev == null) return;
        List<Map<String, Object>> extStuatus = dev.getExtStatus();
        if (extStuatus == null) return;

        // 当前空闲、且未预约
        if (extStuatus.get(0).get(DeviceExtStatusKey.mode.name()).equals(0)) {
            // While idle, the mode panel hides when status is 2 or when ab's wp is not a running
            // billing on this device. Otherwise the panel shows with the reservation message and
            // start hides.
            if (extStuatus.get(0).get(DeviceExtStatusKey.status.name()).equals(2)
                    || (ab == null || ab.getWp() == null || ab.getWp().getEndTime() == null || ab.getWp().getDid() == null || !ab.getWp().getDid().equals(deviceId) || ab.getWp().getEndTime().getTime() != 0L)) {
                mRlytWorkMode.setVisibility(View.GONE);
            } else { // 当前空闲、已预约
                mBtnStart.setVisibility(View.GONE);
                mTxtMsg.setText("预约将在1分钟后自动取消");
                mRlytWorkMode.setVisibility(View.VISIBLE);
            }
        } else { // 不是空闲状态
            mBtnStart.setVisibility(View.GONE);
            mRlytWorkMode.setVisibility(View.GONE);
            // 分钟数组 从1开始
            int cmdIndex = (Integer) extStuatus.get(0).get(DeviceExtStatusKey.mode.name());
            int mins = (Integer) extStuatus.get(cmdIndex - 1).get(DeviceExtStatusKey.mins.name());
            Date date = new Date((Long) extStuatus.get(0).get(DeviceExtStatusKey.beginTime.name()));
            Date endTime = DateUtil.addMinutes(date, mins);
            int minutes = (int) ((endTime.getTime() - System.currentTimeMillis()) / (1000 * 60));
            minutes = minutes < 1 ? 1 : minutes;
            // cmdIndex 1:脱水 其他:洗涤
            String msg = "脱水";
            if (!extStuatus.get(0).get(DeviceExtStatusKey.mode.name()).equals(1)) {
                msg = "洗涤";
            }
            mTxtMsg.setText(msg + "剩余时间" + minutes + "分钟");
        }
    }

    /**
     * Empty; ep is read only by start, cancel and goRecharge.
     */
    private void setEp() {
    }

    /**
     * Hides the pager when there are no images. Otherwise each call builds a new adapter and sets
     * the indicator count to the number of images.
     */
    private void setAd() {
        if (ad == null || ad.getImages() == null || ad.getImages().size() == 0) {
            mRlViewpager.setVisibility(View.GONE);
        } else {
            mRlViewpager.setVisibility(View.VISIBLE);
            List<String> page = ad.getImages();
            mainPagerAdapter = new MainPagerAdapter(this, serverAddress, ad.getId(), page);
            mViewPage.setAdapter(mainPagerAdapter);
            indicator.setCount(page.size());
        }
    }

    /**
     * Shows one rate row and mode button per rate, up to the four rows, and ignores any rates
     * beyond four. Example: with 2 rates, rows 0 and 1 show their values, and rows 2 and 3 hide
     * with their text reset. Row i pairs with the button that sends mode i+1.
     */
    private void setWr() {
        int count = 0;
        if (wr != null && wr.getRates() != null && wr.getRates().size() > 0)
            count = wr.getRates().size();

        for (int i = 0; i < llRates.size(); i++) {
            if (i < count) {
                llRates.get(i).setVisibility(View.VISIBLE);
                tvRates.get(i).setText(String.valueOf(wr.getRates().get(i)) + "元");
                btnModes.get(i).setVisibility(View.VISIBLE);
            } else {
                llRates.get(i).setVisibility(View.GONE);
                tvRates.get(i).setText("0元");
                btnModes.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires ep to be loaded. rechargeTime is always put, as an empty string when ab or its
     * recharge time is missing, while balance is put only when ab exists.
     */
    @OnClick(R.id.tv_recharge)
    void goRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("eid", ep.getId());
        intent.putExtra("epName", ep.getName());
        if (ab != null)
            intent.putExtra("balance", ab.getBalance());
        if (ab != null && ab.getRechargeTime() != null)
            intent.putExtra("rechargeTime", DateUtil.format(ab.getRechargeTime(), "yyyy-MM-dd HH:mm"));
        else
            intent.putExtra("rechargeTime", "");
        startActivity(intent);
    }

    /**
     * Requires dev to be loaded; passes its type and id to RepairActivity.
     */
    @OnClick(R.id.tv_repair)
    void goRepair() {
        Intent intent = new Intent(this, RepairActivity.class);
        intent.putExtra("type", dev.getType());
        intent.putExtra("did", dev.getId());
        startActivity(intent);
    }

    /**
     * Posts a SceneExec for this device with one ext-status entry holding the mode index and
     * status 2. The reply goes to startHandler, so a successful command starts the same 5000 ms
     * poll that start does.
     */
    private void sendCommand(int index) {
        SceneExec se = new SceneExec();
        se.setDid(deviceId);
        se.setExtStatus(new ArrayList<Map<String, Object>>());
        se.getExtStatus().add(new HashMap<String, Object>());
        se.getExtStatus().get(0).put(DeviceExtStatusKey.mode.name(), index);
        se.getExtStatus().get(0).put(DeviceExtStatusKey.status.name(), 2);
        String url = serverAddress + "/dev/wp/cmd";
        new HttpConnectionUtil(startHandler, headers).post(url, JsonUtil.toJson(se));
    }

    /**
     * The four buttons send modes 1 to 4, matching the 1-based mode index that
     * setDeviceExtStatusMode reads.
     */
    @OnClick(R.id.btn_mode)
    void mode() {
        sendCommand(1);
    }

    @OnClick(R.id.btn_mode1)
    void mode1() {
        sendCommand(2);
    }

    @OnClick(R.id.btn_mode2)
    void mode2() {
        sendCommand(3);
    }

    @OnClick(R.id.btn_mode3)
    void mode3() {
        sendCommand(4);
    }
}
