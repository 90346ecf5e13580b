/*
 * Home screen that shows the user's devices and an ad carousel, drawn from a home-schema response
 * that is cached per dId in MainPreferences and refreshed from the server. On the first onResume,
 * initData sizes the carousel, draws the cached copy through decodeData, then requests fresh data;
 * dataHandler saves the reply and calls decodeData again. Later resumes refetch only when
 * Comments.change_have_new_device is set. One Handler takes delayed and broadcast messages for the
 * soft keyboard, guide popup, version check, list refresh and location upload, while a long press
 * removes a favourite through delFavorHandler, which edits allDevices and the shared
 * Comments.allFavs.
 */
package com.ixtatra.android.hnkzy.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.baidu.location.LocationClient;
import com.ixtatra.android.hnkzy.Event.PopDissEvent;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.adapter.MainDeviceAdapter;
import com.ixtatra.android.hnkzy.adapter.MainPagerAdapter;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;
import com.ixtatra.android.hnkzy.preferences.MainPreferences;
import com.ixtatra.android.hnkzy.util.ActivityManager;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.CustomApplication;
import com.ixtatra.android.hnkzy.util.DecodeQr;
import com.ixtatra.android.hnkzy.util.DeviceModelUtil;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.hnkzy.util.VersionUpdate;
import com.ixtatra.android.hnkzy.widget.PopUp;
import com.ixtatra.android.hnkzy.zxingnew.client.android.CaptureActivity;
import com.ixtatra.android.util.FileUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.indicator.PageIndicatorView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.BaiDuGEO;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.KZYHomeSchemaRSP;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页：展示设备
 *
 */
public class MainActivity extends BasicActivity {

    @InjectView(R.id.tv_user)
    TextView tvUser;

    @InjectView(R.id.btn_config)
    Button btnConfig;

    @InjectView(R.id.ll_qr)
    LinearLayout llQr;

    @InjectView(R.id.ll_bill)
    LinearLayout llBill;

    @InjectView(R.id.lv_device)
    McListView lvDevice;

    @InjectView(R.id.view_page)
    ViewPager viewPage;

    @InjectView(R.id.indicator)
    PageIndicatorView indicator;

    @InjectView(R.id.rl_viewpager)
    RelativeLayout rlViewpager;

    @InjectView(R.id.iv_no_device)
    ImageView ivNoDevice;

    @InjectView(R.id.ll_main_all)
    LinearLayout llMainAll;

    @InjectView(R.id.tv_id)
    TextView tvId;

    @InjectView(R.id.tv_qr)
    TextView tvQr;

    @InjectView(R.id.iv_wave)
    ImageView iv_wave;

    @InjectView(R.id.iv_qr)
    ImageView iv_qr;

    /**
     * Adapter over allDevices; rebuilt on each decodeData and notified in place after a favourite
     * is removed or on handler message 100.
     */
    MainDeviceAdapter mainDeviceAdapter;

    /**
     * Rows of lvDevice in display order, so a list position indexes it directly; replaced
     * wholesale in decodeData and null until the first decode with data.
     */
    List<Device> allDevices;

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows it.
     */
    private long exitTime = 0;

    /**
     * Registered for the local action "tomain" in onCreate and unregistered in onDestroy.
     */
    private SendBroadCastReceiver broadcastReceiver;

    PopUp popupWindow;

    MainPagerAdapter mainPagerAdapter;

    VersionUpdate versionUpdate;

    // 定位的信息
    private LocationClient mLocationClient;

    /**
     * True until the first onResume has run the permission request, initData and the version or
     * guide check.
     */
    boolean isFirst = true;

    /**
     * Set once server data has arrived; only then does decodeData set the page indicator, so
     * drawing the cached copy leaves it untouched.
     */
    boolean isGetServer = false;

    IosAlertDialog dialog;

    private DecodeQr decodeQr;

    /**
     * Message codes for handler; 100, 101 and 75 are also handled there without named constants.
     */
    private final int SHOWGUIDE = 1;
    private final int SHOWVERSION = 2;

    /**
     * Receives the reply to the PUT sent by sendLocationRequest; any exception while parsing it is
     * caught and ignored.
     */
    HttpHandler locationHandler = new HttpHandler(this, false) {

        @Override
        protected void succeeded(String result) {
            super.succeeded(result);
            try {
                RESTResult<BaiDuGEO> resp = JsonUtil.toObject(result, new TypeReference<RESTResult<BaiDuGEO>>() {
                });
                if (resp != null && resp.getData() != null) {
                    BaiDuGEO geoResult = resp.getData();
                    if (geoResult != null && geoResult.getCity() != null) {
                        LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, MainActivity.this);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        // basePath is a shared static path under external storage ending in a slash, so file names
        // can be appended directly; the folder is created if absent.
        Comments.basePath = Environment.getExternalStorageDirectory().getPath() + "/kzy/";
        FileUtil.creatFileIfNotExist(Comments.basePath);

        log.d(getScreenWith() + "  " + getScreenHeight());

        // The location client belongs to the application and is shared; it is started and asked
        // for a fix only if not already running, so recreating this activity does not restart it.
        mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
        broadcastReceiver = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tomain");
        // Each "tomain" broadcast carries a "handleid" int that SendBroadCastReceiver forwards to
        // handler as a message code.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

        initWave(1);

        // Registration lets EventBus deliver PopDissEvent to onEventMainThread; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Built once with the server address and headers and reused by input() for every typed id.
        decodeQr = new DecodeQr(this, Comments.TYPE_SCAN_MAIN, serverAddress, headers);
    }

    @OnClick(R.id.ll_qr)
    void gotoQr() {
        Bundle bundle = new Bundle();
        // The scanner gets TYPE_SCAN_MAIN and a title in its extras bundle.
        bundle.putInt("type", Comments.TYPE_SCAN_MAIN);
        bundle.putString("title", "扫描二维码");
        Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.btn_config)
    void gotoConfig() {
        Intent intent = new Intent(MainActivity.this, MineActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_card)
    void gotoCard() {
        Intent intent = new Intent(MainActivity.this, CardActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_input)
    void input() {

    // The dialog is kept in a field so handler message 101 can open its soft keyboard after the
    // dialog is on screen.
    dialog = new IosAlertDialog(MainActivity.this).builder();
    dialog.setTitle("手动输入设备ID").showInput().setMsg("请输入屏幕上设备ID号，并点击确认键开始使用").setPositiveButton(
    "确定", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Normalises the typed id: trimmed, lower-cased, and every character outside a-z, A-Z
            // and 0-9 removed; e.g. " AB-12:cd " becomes "ab12cd".
            String did = dialog.getInput().trim().toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
            // After cleaning, only lengths 10, 11, 12 or 15 are accepted; e.g. a 13-character id
            // gets the length error and the dialog's input goes nowhere.
            if (StringUtils.isEmpty(did)) {
                TipsToastUtil.error(MainActivity.this, "输入为空");
            } else if ((did.length() != 12) && (did.length() != 15) && (did.length() != 10) && (did.length() != 11)) {
                TipsToastUtil.error(MainActivity.this, "数据长度不正确");
            } else {
                // Cleaning has already removed any '#', so this check always passes and
                // handleDecode receives "#" plus the cleaned id, e.g. "#ab12cd34ef56".
                if (!did.startsWith("#")) {
                    did = "#" + did;
                }
                decodeQr.handleDecode(did);
            }
        }
    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
    dialog.show();
        // 延迟弹出软键盘
        Message message = handler.obtainMessage(101);
        // Case 101 of handler checks dialog for null before calling showSoftInput, so the delayed
        // message is harmless if no dialog exists.
        handler.sendMessageDelayed(message, 150);
    }

    @OnClick(R.id.ll_bill)
    void gotoBill() {
        Intent intent = new Intent(MainActivity.this, BalanceActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_wash)
    void gotoWash() {
        Intent intent = new Intent(MainActivity.this, WashDevicesActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The shared memory cache is emptied on every resume, not just the first.
        MemoryCache.clear();
        
        tvUser.setText(preferences.nickName());

        // Refetch only when the shared flag says device data changed; delFavorHandler sets it
        // after a removal.
        if (Comments.change_have_new_device) {
            getHomeData();
        }

        // First resume only: views are bound by then, and later resumes skip this whole block.
        if (isFirst) {
            per();
            initData();
            isFirst = false;
            // versionTime holds the epoch millis of the last version check as a string; a check is
            // due when it is empty or more than 86,400,000 ms (24 hours) old, e.g. stored
            // 1,000,000 and now 90,000,000 gives 89,000,000, so a check runs.
            String key = preferences.versionTime();
            boolean isCheck;
            if (!StringUtils.isEmpty(key)) {
                long outLine = Long.valueOf(key);
                if ((System.currentTimeMillis() - outLine) > 1000 * 60 * 60 * 24) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
            } else {
                isCheck = true;
            }
            if (isCheck) {
                // The timestamp is saved when the check is scheduled; on a day the check runs
                // goGuide is not called here, and the guide can come later through PopDissEvent
                // actions 1 and 2.
                handler.sendEmptyMessageDelayed(SHOWVERSION, 1000);
                preferences.versionTime(String.valueOf(System.currentTimeMillis()));
            } else {
                goGuide();
            }
        }
    }

    private void per() {
        // Requests these permissions through AndPermission; when a rationale is needed it shows
        // the library's rationale dialog, and an exception from showing it is ignored.
        AndPermission.with(this).permission(Manifest.permission.WRITE_SETTINGS, Manifest.permission.BROADCAST_STICKY,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED).rationale(
                new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        try {
                            AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                        } catch (Exception e) {
                            return;
                        }
                    }
                }).start();
    }

    private void goGuide() {
        // isFirstInstall is a string flag: empty or "true" schedules the guide one second later
        // and stores "false", so the guide appears once per install.
        String temp = preferences.isFirstInstall();
        if (StringUtils.isEmpty(temp) || Boolean.valueOf(temp)) {
            handler.sendEmptyMessageDelayed(SHOWGUIDE, 1000);
            preferences.isFirstInstall("false");
        }
    }

    /**
     * Created with no Looper argument while the activity is being built, so it runs on the main
     * thread; broadcasts and delayed calls all arrive here by message code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 100:
                    // Message 100 needs decodeData to have built the adapter first.
                    mainDeviceAdapter.notifyDataSetChanged();
                    break;
                case 101:
                    if (dialog != null) {
                        dialog.showSoftInput();
                    }
                    break;
                case SHOWGUIDE:
                    showGuide();
                    break;
                case SHOWVERSION:
                    // A new VersionUpdate is made for each check, with the REST url and
                    // preferences.
                    versionUpdate = new VersionUpdate(MainActivity.this, restUrl, preferences, false);
                    versionUpdate.goToUpdate();
                    break;
                case 75: {
                    // Message 75 uploads the stored location; the block then falls into default,
                    // which does nothing.
                    sendLocationRequest();
                }
                default:
                    break;
            }
        }
    };

    private void showGuide() {

        // tintManager may be null, so bar tints change only when present; PopDissEvent action 0
        // restores the normal colours.
        if (tintManager != null) {
            tintManager.setNavigationBarTintResource(R.drawable.bg_tr);
            tintManager.setStatusBarTintResource(R.drawable.ti);
        }

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status bar height, which PopUp receives along with
        // the screen width.
        int statusBarHeight = frame.top;

        popupWindow = new PopUp(this, getScreenWith(), statusBarHeight);
        // llMainAll only anchors the popup to this window; Gravity.CENTER with zero offsets
        // centres it on screen.
        popupWindow.showAtLocation(llMainAll, Gravity.CENTER, 0, 0);
    }

    /**
     * Called on the main thread by EventBus for each PopDissEvent: 0 restores bar tints, 1 and 2
     * re-run goGuide, which shows nothing once isFirstInstall is "false", and 3 refetches if
     * device data changed.
     */
    public void onEventMainThread(PopDissEvent event) {
        if (event.getAction() == 0) {

            if (tintManager != null) {
                tintManager.setNavigationBarTintColor(getResources().getColor(R.color.bottom_grey_bottom));
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_green));
            }

        } else if (event.getAction() == 1) {

            goGuide();

        } else if (event.getAction() == 2) {

            goGuide();

        } else if (event.getAction() == 3) {
            if (Comments.change_have_new_device) {
                getHomeData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it never just finishes this activity; exit decides whether to
        // quit the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {

        // The carousel box gets a 16:9 shape from the screen width, e.g. 1080 px wide gives 9720 /
        // 16 = 607 px high, integer division dropping the fraction.
        ViewGroup.LayoutParams lp = rlViewpager.getLayoutParams();
        lp.height = (getScreenWith() * 9) / 16;
        rlViewpager.setLayoutParams(lp);

        // Draw the cached response first, then request fresh data; the server reply runs
        // decodeData again and replaces the list and adapter.
        decodeData(null);
        getHomeData();

        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allDevices, the same list given to the adapter, so rows and
                // devices match.
                Device device = allDevices.get(position);
                Intent intent = new Intent(MainActivity.this, ConsumptionActivity.class);
                intent.putExtra("did", device.getId());

                // The favor extra tells ConsumptionActivity whether this device is already in the
                // favourites set.
                if ((Comments.allFavs != null) && Comments.allFavs.contains(device.getId())) {
                    intent.putExtra("favor", true);
                } else {
                    intent.putExtra("favor", false);
                }
                startActivity(intent);
            }
        });

        lvDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Only favourites can be removed; a long press on any other device does nothing,
                // yet the event is still consumed by returning true.
                if ((allDevices != null) && (position < allDevices.size())) {
                    final Device device = allDevices.get(position);
                    if (Comments.allFavs.contains(device.getId())) {
                        IosAlertDialog dialog = new IosAlertDialog(MainActivity.this).builder();
                        dialog.setTitle("提示").setMsg("是否从常用列表中移除此设备？");
                        dialog.setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // de_did keeps the id until delFavorHandler finishes, since the
                                // handler needs it to find the row to drop.
                                de_did = device.getId();
                                delFavor(de_did);
                            }
                        });
                        dialog.setNegativeButton("取消", null);
                        dialog.show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * With null, loads the cached response for dId; with no cache it shows a loading dialog, which
     * dataHandler dismisses, and draws nothing.
     */
    private void decodeData(KZYHomeSchemaRSP homeSchemaResp) {
        if (homeSchemaResp == null) {
            String temp = MainPreferences.instance().getData(dId);
            if (!StringUtils.isEmpty(temp)) {
                try {
                    RESTResult<KZYHomeSchemaRSP> resp = JsonUtil.toObject(temp, new TypeReference<RESTResult<KZYHomeSchemaRSP>>() {
                    });
                    if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                        homeSchemaResp = resp.getData();
                    }
                } catch (Exception e) {
                    // A cached entry that fails to parse ends the draw early; the server fetch in
                    // initData still follows.
                    return;
                }
            } else {
                LoadingDialogUtil.show(MainActivity.this, "加载中...");
            }
        }
        // The carousel is built only when there is at least one ad image; otherwise its box is
        // hidden.
        if (homeSchemaResp != null) {
            if ((homeSchemaResp.getAd() != null) && (homeSchemaResp.getAd().getImages() != null)
                    && (homeSchemaResp.getAd().getImages().size() > 0)) {
                List<String> page = homeSchemaResp.getAd().getImages();
                mainPagerAdapter = new MainPagerAdapter(MainActivity.this, serverAddress, homeSchemaResp.getAd().getId(), page);
                viewPage.setAdapter(mainPagerAdapter);
                rlViewpager.setVisibility(View.VISIBLE);

                log.d("page:" + page.size());

                if (isGetServer) {
                    indicator.setCount(page.size());
                    indicator.setSelection(0);
                }
            } else {
                rlViewpager.setVisibility(View.GONE);
            }
            List<Device> favos = homeSchemaResp.getFavos();
            List<Device> actives = homeSchemaResp.getActives();
            List<Enterprise> eps = homeSchemaResp.getEps();
            // Order: active devices first in response order, then favourites not already listed,
            // with the id in Comments.new_device moved to the front; dids keeps a favourite that
            // is also active from appearing twice.
            allDevices = new ArrayList<Device>();
            Set<String> dids = new HashSet<String>();
            Map<String, Enterprise> sellers = new HashMap<String, Enterprise>();
            List<String> using = new ArrayList<String>();
            if (actives == null) {
                actives = new ArrayList<Device>();
            }
            for (Device device : actives) {
                // Active devices are kept only if they are water heaters or purifiers; favourites
                // below also allow hair dryers.
                if (device.getType().equals(GenericEnums.DeviceType.WATER_HEATER) || device.getType().equals(GenericEnums.DeviceType.WATER_PURIFIER)) {
                    dids.add(device.getId());
                    // Each seller tag is resolved to its Enterprise once into sellers, which the
                    // adapter receives along with the active ids in using.
                    String seller = device.getExtInfo().getSeller();
                    getSellerName(seller, eps, sellers);
                    using.add(device.getId());

                    // E.g. actives A, B, C with new_device = B gives the list B, A, C.
                    if (!StringUtils.isEmpty(Comments.new_device)
                            && Comments.new_device.equals(device.getId())) {
                        allDevices.add(0, device);
                    } else {
                        allDevices.add(device);
                    }
                }
            }
            // Stored coordinates are strings; an empty value leaves that coordinate null, and then
            // favourites are not sorted.
            LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, this);

            final Double lon;
            final Double lat;
            if (!StringUtils.isEmpty(locationPreferences.longitude())) {
                lon = Double.valueOf(locationPreferences.longitude());
            } else {
                lon = null;
            }
            if (!StringUtils.isEmpty(locationPreferences.latitude())) {
                lat = Double.valueOf(locationPreferences.latitude());
            } else {
                lat = null;
            }
            // Favourites are sorted nearest first; any exception from the sort is caught so
            // drawing continues.
            if ((lon != null) && (lat != null)) {
                try {
                    // 常用设备按与当前位置的距离排序
                    Collections.sort(favos, new Comparator<Device>() {

                        @Override
                        public int compare(Device lhs, Device rhs) {
                            int compare_long = 0;
                            Double lmin;
                            Double rmin;
                            boolean lgeo = (lhs.getExtInfo() != null) && (lhs.getExtInfo().getGeo() != null)
                                    && (lhs.getExtInfo().getGeo().getX() != null) && (lhs.getExtInfo().getGeo().getY() != null);
                            boolean rgeo = (rhs.getExtInfo() != null) && (rhs.getExtInfo().getGeo() != null)
                                    && (rhs.getExtInfo().getGeo().getX() != null) && (rhs.getExtInfo().getGeo().getY() != null);
                            // Two located devices compare by distance; otherwise a located device
                            // sorts first, and two without coordinates compare equal.
                            if (lgeo && rgeo) {
                                lmin = DeviceModelUtil.calculateDistance(lat, lon, lhs.getExtInfo().getGeo().getY(), lhs
                                        .getExtInfo().getGeo().getX());
                                rmin = DeviceModelUtil.calculateDistance(lat, lon, rhs.getExtInfo().getGeo().getY(), rhs
                                        .getExtInfo().getGeo().getX());
                                compare_long = lmin.compareTo(rmin);
                            } else {
                                // 无坐标的设备排在后面
                                compare_long = lgeo ? -1 : (rgeo ? 1 : 0);
                            }
                            return compare_long;
                        }
                    });
                } catch (Exception e) {
                }
            }
            // allFavs is rebuilt from this response, so it holds every favourite id, including
            // ones not listed because of their type.
            Comments.allFavs.clear();
            if ((favos != null) && (favos.size() > 0)) {

                for (Device d : favos) {
                    Comments.allFavs.add(d.getId());
                    if ((d.getType().equals(GenericEnums.DeviceType.WATER_HEATER) || d.getType().equals(GenericEnums.DeviceType.WATER_PURIFIER) || d.getType().equals(GenericEnums.DeviceType.HAIR_DRYER))
                            && (!dids.contains(d.getId()))) {
                        dids.add(d.getId());
                        String seller = d.getExtInfo().getSeller();
                        getSellerName(seller, eps, sellers);
                        if (!StringUtils.isEmpty(Comments.new_device)
                                && Comments.new_device.equals(d.getId())) {
                            allDevices.add(0, d);
                        } else {
                            allDevices.add(d);
                        }
                    }
                }
            }
            // An empty list swaps lvDevice for the no-device image.
            if (allDevices.size() > 0) {
                lvDevice.setVisibility(View.VISIBLE);
                ivNoDevice.setVisibility(View.GONE);
            } else {
                lvDevice.setVisibility(View.GONE);
                ivNoDevice.setVisibility(View.VISIBLE);
            }
            // A new adapter replaces the old one on every draw; later notifyDataSetChanged calls
            // use whichever is current.
            mainDeviceAdapter = new MainDeviceAdapter(MainActivity.this, allDevices, sellers, using);
            lvDevice.setAdapter(mainDeviceAdapter);

        }
    }

    /**
     * Adds the first Enterprise whose non-empty tag equals seller; known sellers are skipped, and
     * a seller with no match gets no entry, so a lookup for it returns null.
     */
    private void getSellerName(String seller, List<Enterprise> eps, Map<String, Enterprise> sellers) {
        if (!sellers.containsKey(seller)) {
            if ((eps != null) && (eps.size() > 0)) {
                for (Enterprise ep : eps) {
                    if (!StringUtils.isEmpty(ep.getTag())) {
                        if (ep.getTag().equals(seller)) {
                            sellers.put(seller, ep);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends only when both coordinates are stored; the body is a Device with this dId whose geo X
     * holds the latitude and Y the longitude, sent as JSON by PUT.
     */
    private void sendLocationRequest() {
        LocationPreferences preferences = Esperandro.getPreferences(LocationPreferences.class, this);
        if (StringUtils.isNotBlank(preferences.latitude()) && StringUtils.isNotBlank(preferences.longitude())) {
            String url = serverAddress + "/acc/upt/location?";
            Device device = new Device();
            device.setId(dId);
            device.setExtInfo(new DeviceExtInfo());
            device.getExtInfo().setGeo(new Point());
            device.getExtInfo().getGeo().setX(Double.parseDouble(preferences.latitude()));
            device.getExtInfo().getGeo().setY(Double.parseDouble(preferences.longitude()));
            HttpConnectionUtil connectionUtil = new HttpConnectionUtil(locationHandler, headers);
            connectionUtil.put(url, JsonUtil.toJson(device));
        }
    }

    /**
     * The raw reply is cached under dId before parsing, so the next start can draw it through
     * decodeData(null); the loading dialog is closed on every outcome.
     */
    private HttpHandler dataHandler = new HttpHandler(MainActivity.this) {
        @Override
        protected void succeeded(String result) {
            super.succeeded(result);
            LoadingDialogUtil.dismiss();
            try {
                MainPreferences.instance().saveData(dId, result);
                RESTResult<KZYHomeSchemaRSP> resp = JsonUtil.toObject(result, new TypeReference<RESTResult<KZYHomeSchemaRSP>>() {
                });
                if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                    KZYHomeSchemaRSP homeSchemaResp = resp.getData();
                    // Set before decodeData so the page indicator is set up for server data.
                    isGetServer = true;

                    decodeData(homeSchemaResp);
                }
            } catch (Exception e) {
                TipsToastUtil.error(MainActivity.this, "获取数据失败");
                return;
            }
        }

        @Override
        protected void failed(String result) {
            super.failed(result);
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(MainActivity.this, "获取数据失败");
        }

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(MainActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(MainActivity.this, "获取数据失败");
        }
    };

    /**
     * Each call sends a new GET handled by dataHandler, so overlapping calls each redraw the
     * screen when their replies arrive.
     */
    private void getHomeData() {
        String url = serverAddress + "/kzy/home?types=8&types=9&types=20";
        HttpConnectionUtil connectionUtil = new HttpConnectionUtil(dataHandler, headers);
        connectionUtil.get(url);
    }

    /**
     * Id of the favourite being removed; static, so every MainActivity instance shares it, and
     * every outcome of the delete clears it.
     */
    private static volatile String de_did = null;

    private HttpHandler delFavorHandler = new HttpHandler(this, "正在删除...") {

        @Override
        protected void succeeded(String s) {
            // On success the first row with that id leaves allDevices and the id leaves allFavs
            // before the list refreshes; the flag set below makes the next resume or event 3
            // refetch home data.
            TipsToastUtil.success(MainActivity.this, "删除成功");
            if ((allDevices != null) && (!StringUtils.isEmpty(de_did))) {
                for (int i = 0; i < allDevices.size(); i++) {
                    if (allDevices.get(i).getId().equals(de_did)) {
                        allDevices.remove(i);
                        break;
                    }
                }
                if (Comments.allFavs != null) {
                    Comments.allFavs.remove(de_did);
                }
                mainDeviceAdapter.notifyDataSetChanged();
            }
            Comments.change_have_new_device = true;
            de_did = null;
        }

        @Override
        protected void failed(String result) {
            // The error reply is parsed to show its message to the user.
            RESTResult<Object> resp = JsonUtil.toObject(result, new TypeReference<RESTResult<Object>>() {
            });
            TipsToastUtil.error(MainActivity.this, resp.getMsg());
            de_did = null;
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(MainActivity.this, "删除失败");
            de_did = null;
        }

        @Override
        protected void error() {
            TipsToastUtil.error(MainActivity.this, "删除失败");
            de_did = null;
        }
    };

    /**
     * Sends DELETE with the id as a query parameter; delFavorHandler shows its own progress text
     * meanwhile.
     */
    private void delFavor(String did) {
        String url = serverAddress + "/dev/del?did=" + did;
        HttpConnectionUtil connectionUtil = new HttpConnectionUtil(delFavorHandler, headers);
        connectionUtil.delete(url);
    }

    /**
     * Two back presses within 2000 ms exit: the first shows the toast and records the time, a
     * second inside the window calls exitApp; e.g. presses at 0 and 1500 ms exit, at 0 and 2500 ms
     * the second only shows the toast again.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

            exitTime = System.currentTimeMillis();
        } else {

            ActivityManager.getAppManager().exitApp(this);
        }
    }

    /**
     * Turns a "tomain" local broadcast into a handler message whose code is the "handleid" extra,
     * e.g. 75 to upload location or 100 to refresh the list; a missing extra gives 0, which the
     * handler ignores.
     */
    public class SendBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int handleid = intent.getExtras().getInt("handleid");

            handler.obtainMessage(handleid).sendToTarget();
        }
    }
}
