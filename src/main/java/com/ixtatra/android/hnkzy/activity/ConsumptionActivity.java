/*
 * Drives the billing screen for one device: it loads the device, account balance and advert data,
 * lets the user start and end billing, and keeps the favourite checkbox in step with the server.
 * Each request goes through HttpConnectionUtil to one of the HttpHandler fields, whose callbacks
 * store results in ab, dev, ep and ad and refresh the views through setAb, setDev and setAd. The
 * single timer field drives balance polling while billing runs or an end is pending; each place
 * that starts a poll cancels the old timer first, and onPause and onDestroy cancel it. ep must be
 * loaded by onResume's request before start, end, getBalance or goRecharge run, since they read
 * its id.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.AccountBalance;
import com.ixtatra.smartmgr.entities.db.Activite;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.KZYDeviceSchemaRSP;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConsumptionActivity extends BasicActivity {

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
    @InjectView(R.id.btn_end)
    Button mBtnEnd;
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

    /**
     * Read from the "did" extra in onCreate; it goes into the schema, start and unfavourite URLs
     * and is compared with the device id of the current billing record in setAb.
     */
    private String deviceId;

    /**
     * Last known state from the server; setAb, setDev and setAd read these fields, and each starts
     * as null, so the first render shows the empty state.
     */
    private AccountBalance ab;
    private Activite ad;
    private Device dev;
    private Enterprise ep;

    /**
     * Handles the schema reply from onResume, replacing all four cached objects at once and
     * redrawing the screen.
     */
    private HttpHandler dataHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<KZYDeviceSchemaRSP> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<KZYDeviceSchemaRSP>>() {
                    });
            // If the reply or its data is missing, the cached objects and views stay as they were.
            if (result != null && result.getData() != null) {
                KZYDeviceSchemaRSP rsp=result.getData();
                ab = rsp.getAb();
                dev = rsp.getDev();
                ep = rsp.getEp();
                ad = rsp.getAd();
                setAb();
                setDev();
                setEp();
                setAd();
                // An end time of exactly 0 marks billing that is still running, so polling resumes
                // after a return to this screen, every 2000 ms after a 500 ms delay; destroyed
                // blocks this when the reply outlives the activity.
                if (!destroyed&&ab!=null&&(ab.getWp()!=null)&&ab.getWp().getEndTime()!=null&&ab.getWp().getEndTime().getTime() == 0) {
                    // Cancelling the old timer first keeps a single poll running, since a second
                    // Timer would double the balance requests.
                    if (timer!=null){
                        timer.cancel();
                        timer=null;
                    }
                    timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getBalance();
                        }
                    }, 500, 2000);
                }
            }
        }

        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(ConsumptionActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(ConsumptionActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(ConsumptionActivity.this, "获取数据失败");
        }
    };

    /**
     * Wall-clock time in ms at which the end request succeeded, or 0 when no end is waiting for
     * the server to confirm it.
     */
    private long ending = 0;
    private Timer timer = null;
    /** Set by onDestroy, so that a reply arriving later starts no poll. */
    private boolean destroyed = false;
    /**
     * Handles the start-billing reply; on success it begins polling so the screen sees billing
     * begin.
     */
    private HttpHandler startHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            if (destroyed) return;
            if (timer!=null){
                timer.cancel();
                timer=null;
            }
            timer=new Timer();
            // Start polls more slowly than end: first after 1000 ms, then every 5000 ms, until the
            // balance handler sees an end time that is not 0.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getBalance();
                }
            }, 1000, 5000);
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            // start() disabled and greyed the button before sending, so each failure path
            // re-enables it with its normal background to allow a retry.
            mTvError.setText(result.getMsg());
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(getResources().getDrawable(R.drawable.label_success));
        }

        @Override
        protected void exception() {
            mTvError.setText("获取数据失败");
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(getResources().getDrawable(R.drawable.label_success));
        }

        @Override
        protected void error() {
            mTvError.setText("获取数据失败");
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(getResources().getDrawable(R.drawable.label_success));
        }

        @Override
        protected void otherHandleMessage(Message msg) {
            // Hides the loading row that start() made visible.
            mLlLoading.setVisibility(View.GONE);
        }
    };
    /**
     * Handles the end-billing reply; success does not end the poll itself but waits for the
     * balance reply to show a set end time.
     */
    private HttpHandler endHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            // ending is set before the destroyed check, so the timeout in balanceHandler counts
            // from the moment the server accepted the end.
            ending = new Date().getTime();
            if (destroyed) return;
            if (timer!=null){
                timer.cancel();
                timer=null;
            }
            timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getBalance();
                }
            }, 500, 2000);
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            mTvError.setText(result.getMsg());

            mLlLoading.setVisibility(View.GONE);
            // Clearing ending cancels the 10-second timeout check in balanceHandler, and the end
            // button comes back for a retry.
            ending = 0;
            mBtnEnd.setEnabled(true);
            mBtnEnd.setBackground(getResources().getDrawable(R.drawable.label_danger));
        }

        @Override
        protected void exception() {
            mTvError.setText("获取数据失败");

            mLlLoading.setVisibility(View.GONE);
            ending = 0;
            mBtnEnd.setEnabled(true);
            mBtnEnd.setBackground(getResources().getDrawable(R.drawable.label_danger));
        }

        @Override
        protected void error() {
            mTvError.setText("获取数据失败");

            mLlLoading.setVisibility(View.GONE);
            ending = 0;
            mBtnEnd.setEnabled(true);
            mBtnEnd.setBackground(getResources().getDrawable(R.drawable.label_danger));
        }
    };
    /**
     * Handles each polled balance reply: it updates ab and the controls, stops polling once
     * billing has ended, and gives up waiting on a pending end after 10 seconds.
     */
    private HttpHandler balanceHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            if (destroyed) return;
            RESTResult<AccountBalance> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<AccountBalance>>() {
                    });
            // An empty data field keeps the previous ab, so one bad reply does not blank the
            // balance.
            if (result.getData() != null) {
                ab = result.getData();
            }
            setAb();

            // A set, non-zero end time means the server has closed billing, so the poll stops and
            // the end controls return to their idle state.
            if (ab != null && ab.getWp() != null
                    && ab.getWp().getEndTime() != null
                    && ab.getWp().getEndTime().getTime() != 0) {
                if (timer!=null){
                    timer.cancel();
                    timer=null;
                }

                mTvError.setText("");
                mLlLoading.setVisibility(View.GONE);
                ending = 0;
                mBtnEnd.setEnabled(true);
                mBtnEnd.setBackground(getResources().getDrawable(R.drawable.label_danger));
            } else if (ending!=0){
                long now = System.currentTimeMillis();
                if ((now-ending)>10000){
                    if (timer!=null){
                        timer.cancel();
                        timer=null;
                    }
                    timer=new Timer();
                    // After the timeout polling continues at 5000 ms so the screen still picks up
                    // the end once the server records it, and the user is told to retry or end
                    // billing on the machine.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getBalance();
                        }
                    }, 500, 5000);

                    TipsToastUtil.error(ConsumptionActivity.this, "网络异常，请重试。或按下机器上“退出”按键，费用将稍后自动结算。");
                    mLlLoading.setVisibility(View.GONE);
                    ending = 0;
                    mBtnEnd.setEnabled(true);
                    mBtnEnd.setBackground(getResources().getDrawable(R.drawable.label_danger));
                }
            }
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            mTvError.setText(result.getMsg());
        }

        // Exception and error are left empty, so a lost poll is silently skipped and the next
        // timer tick tries again.
        @Override
        protected void exception() {
        }

        @Override
        protected void error() {
        }
    };

    /**
     * Sets up the layout, sizes the advert pager, reads the intent extras and draws the empty
     * state; the actual data load waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        ButterKnife.inject(this);
        initWave(type_top_wave);

        //ViewPager 高度按屏幕宽度的 9:16 设置
        ViewGroup.LayoutParams lp = mRlViewpager.getLayoutParams();
        int width = getScreenWith();
        int height = width * 9 / 16;
        lp.height = height;
        mRlViewpager.setLayoutParams(lp);

        deviceId = getIntent().getStringExtra("did");
        LoadingDialogUtil.show(this, "加载中...");
        Comments.change_have_new_device = true;

        // All four cached objects are still null here, so this shows a 0.0 balance, hides the
        // billing, favourite, recharge and repair controls and hides the pager until data arrives.
        setAb();
        setDev();
        setEp();
        setAd();

        //获取并默认是否已经是常用设备
        boolean favor = getIntent().getBooleanExtra("favor", false);
        mCbFavor.setChecked(favor);
        if (favor) {
            mCbFavor.setText("已经添加到常用设备。");
        } else {
            mCbFavor.setText("为了您方便使用，请添加到常用设备。");
        }

        // By the time onClick runs, the box has already toggled, so isChecked is the state the
        // user asked for; the favour handlers flip it back if the request fails.
        mCbFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    //改成已经是常用设备
                    addFavor();
                } else {
                    //取消常用设备
                    delFavor();
                }
            }
        });

        // Only shown when the device is not yet a favourite, and cancelling leaves the box
        // unchecked.
        if (!favor) {
            //提示添加到常用设备
            new IosAlertDialog(ConsumptionActivity.this).builder().setTitle("提示").setMsg("为了您方便使用，是否添加到常用设备？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setChecked does not fire the OnClickListener, so addFavor has to be
                            // called directly.
                            mCbFavor.setChecked(true);
                            addFavor();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Reloads the device data on every resume; if billing is running, dataHandler restarts the
     * poll that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取设备信息
        String url = serverAddress + "/kzy/dev/schema?hasRate=false&hasAd=true&did=" + deviceId;
        new HttpConnectionUtil(dataHandler, headers).get(url);
    }

    /**
     * Polling stops while the screen is hidden, so no balance requests run in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogUtil.dismiss();
        // A reply that came after onPause may have started a poll, which ends here.
        destroyed = true;
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Posts a QRFlowItem whose mac is the device id; addFavorHandler unchecks the box again on any
     * failure.
     */
    private void addFavor() {
        String url = serverAddress + "/share/visit";
        QRFlowItem item = new QRFlowItem();
        item.setMac(deviceId);
        new HttpConnectionUtil(addFavorHandler, headers).post(url, JsonUtil.toJson(item));
    }

    private HttpHandler addFavorHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            mCbFavor.setText("已经添加到常用设备。");
            Comments.change_have_new_device = true;
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(ConsumptionActivity.this, result.getMsg());
            // Reverts the box the user checked, and since setChecked fires no click listener this
            // does not send another request.
            mCbFavor.setChecked(false);
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(ConsumptionActivity.this, "获取数据失败");
            mCbFavor.setChecked(false);
        }

        @Override
        protected void error() {
            TipsToastUtil.error(ConsumptionActivity.this, "获取数据失败");
            mCbFavor.setChecked(false);
        }
    };

    /**
     * Sends a DELETE for the device; delFavorHandler checks the box again on any failure.
     */
    private void delFavor() {
        String url = serverAddress + "/dev/del?did=" + deviceId;
        new HttpConnectionUtil(delFavorHandler, headers)
                .delete(url);
    }

    private HttpHandler delFavorHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            mCbFavor.setText("为了您方便使用，请添加到常用设备。");
            Comments.change_have_new_device = true;
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(ConsumptionActivity.this, result.getMsg());
            mCbFavor.setChecked(true);
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(ConsumptionActivity.this, "获取数据失败");
            mCbFavor.setChecked(true);
        }

        @Override
        protected void error() {
            TipsToastUtil.error(ConsumptionActivity.this, "获取数据失败");
            mCbFavor.setChecked(true);
        }
    };

    //开始计费
    @OnClick(R.id.btn_start)
    void start() {
        // Shows the loading row, clears the old error and sends a PUT with no body; the button is
        // disabled before the reply so that a repeat tap cannot send a second start.
        mTvError.setText("");
        mLlLoading.setVisibility(View.VISIBLE);
        String url = serverAddress + "/dev/wp/billing/start?did="
                + deviceId + "&eid=" + ep.getId();
        new HttpConnectionUtil(startHandler, headers).put(url, null);
        mBtnStart.setEnabled(false);
        mBtnStart.setBackground(getResources().getDrawable(R.drawable.label_grey));
    }

    //结束计费
    @OnClick(R.id.btn_end)
    void end() {
        // Ends billing for the enterprise in ep; like start, it disables its button until the
        // reply or the balance poll restores it.
        mTvError.setText("");
        mLlLoading.setVisibility(View.VISIBLE);
        String url = serverAddress + "/dev/wp/billing/end?eid=" + ep.getId();
        new HttpConnectionUtil(endHandler, headers).put(url, null);
        mBtnEnd.setEnabled(false);
        mBtnEnd.setBackground(getResources().getDrawable(R.drawable.label_grey));
    }

    /**
     * Called from TimerTask threads as well as the main thread, and it only queues the request;
     * balanceHandler does all view updates.
     */
    private void getBalance() {
        //获取余额和计费状态
        String url = serverAddress + "/dev/wp/billing/balance?eid="
                + ep.getId();
        new HttpConnectionUtil(balanceHandler, headers).get(url);
    }

    /**
     * Updates the balance and the start, end and status controls from ab. An unknown dev, like an
     * offline one, hides the billing controls.
     */
    private void setAb() {
        // A missing balance shows 0.0 rather than leaving the previous text.
        if (ab != null && ab.getBalance() != null) {
            mTvBalance.setText(String.valueOf(ab.getBalance()));
        } else {
            mTvBalance.setText("0.0");
        }

        // Without an account, a known device or network contact, no billing control is shown,
        // whatever the record says.
        if (ab == null || dev == null || dev.getNwkStatus() == GenericEnums.DeviceNwkStatus.OFFLINE) {
            mTvStatus.setVisibility(View.GONE);
            mBtnStart.setVisibility(View.GONE);
            mBtnEnd.setVisibility(View.GONE);
            return;
        }

        // No billing record at all, so start is offered.
        if (ab.getWp() == null) {
            mTvStatus.setVisibility(View.GONE);
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnStart.setEnabled(true);
            mBtnStart.setBackground(getResources().getDrawable(R.drawable.label_success));
            mBtnEnd.setVisibility(View.GONE);
        } else {
            // A running record (end time 0) on another, non-empty device id blocks billing here;
            // an empty or matching id falls through to the normal states.
            if (ab.getWp().getDid() != null
                    && !ab.getWp().getDid().equals("")
                    && !ab.getWp().getDid().equals(deviceId)
                    && ab.getWp().getEndTime() != null
                    && ab.getWp().getEndTime().getTime() == 0) {
                mTvError.setText("此帐号在其它设备上的计费尚未结束！");
                mTvStatus.setVisibility(View.GONE);
                mBtnStart.setVisibility(View.GONE);
                mBtnEnd.setVisibility(View.GONE);
            } else {
                // A record without an end time hides every control, as its state cannot be told.
                if (ab.getWp().getEndTime() == null) {
                    mTvStatus.setVisibility(View.GONE);
                    mBtnStart.setVisibility(View.GONE);
                    mBtnEnd.setVisibility(View.GONE);
                } else if (ab.getWp().getEndTime().getTime() != 0) {
                    mTvStatus.setVisibility(View.GONE);
                    mBtnStart.setVisibility(View.VISIBLE);
                    mBtnStart.setEnabled(true);
                    mBtnStart.setBackground(getResources().getDrawable(R.drawable.label_success));
                    mBtnEnd.setVisibility(View.GONE);
                } else {
                    // End time 0 on this device: billing is running, so the status and end button
                    // are shown.
                    mTvStatus.setVisibility(View.VISIBLE);
                    mBtnStart.setVisibility(View.GONE);
                    mBtnEnd.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setDev() {
        // An unknown device hides every action that needs its data and shows the unknown-device
        // text.
        if (dev == null) {
            mTvDevice.setText("未知");
            mCbFavor.setVisibility(View.GONE);
            tv_recharge.setVisibility(View.GONE);
            mTvRepair.setVisibility(View.GONE);
        } else {
            mTvRepair.setVisibility(View.VISIBLE);
            mIvDevice.setImageResource(DeviceImageUtil.getImageResource(dev));
            mTvDevice.setText(dev.getName());
            mCbFavor.setVisibility(View.VISIBLE);
            if (dev.getNwkStatus() == GenericEnums.DeviceNwkStatus.OFFLINE)
                mTvNwkStatus.setVisibility(View.VISIBLE);
            else
                mTvNwkStatus.setVisibility(View.GONE);

            // A device with no owner hides recharge and the favourite box, overriding the
            // visibility set just above.
            if (StringUtils.isEmpty(dev.getOwner())){
                tv_recharge.setVisibility(View.GONE);
                mCbFavor.setVisibility(View.GONE);
            } else {
                tv_recharge.setVisibility(View.VISIBLE);
                mCbFavor.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setEp() {
    }

    MainPagerAdapter mainPagerAdapter;

    private void setAd() {
        // The pager is shown only when the advert has at least one image, and the indicator count
        // matches the adapter's page count.
        if (ad != null && ad.getImages() != null && ad.getImages().size() != 0) {
            mRlViewpager.setVisibility(View.VISIBLE);
            List<String> page = ad.getImages();
            mainPagerAdapter = new MainPagerAdapter(this, serverAddress, ad.getId(), page);
            mViewPage.setAdapter(mainPagerAdapter);
            indicator.setCount(page.size());
        } else {
            mRlViewpager.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_recharge)
    void goRecharge() {
        // Passes the enterprise id and name, the balance if known, and the last recharge time
        // formatted as yyyy-MM-dd HH:mm, or an empty string when there is none.
        Intent intent = new Intent(ConsumptionActivity.this, RechargeActivity.class);
        intent.putExtra("eid", ep.getId());
        intent.putExtra("epName", ep.getName());
        if (ab != null)
            intent.putExtra("balance", ab.getBalance());
        if (ab != null && ab.getRechargeTime() != null) {
            intent.putExtra("rechargeTime", DateUtil.format(ab.getRechargeTime(), "yyyy-MM-dd HH:mm"));
        } else {
            intent.putExtra("rechargeTime", "");
        }
        startActivity(intent);
    }

    @OnClick(R.id.tv_repair)
    void goRepair() {
        // Passes the device type and id from dev to the repair screen; the repair link is only
        // visible when dev is known.
        Intent intent = new Intent(ConsumptionActivity.this, RepairActivity.class);
        intent.putExtra("type", dev.getType());
        intent.putExtra("did", dev.getId());
        startActivity(intent);
    }
}
