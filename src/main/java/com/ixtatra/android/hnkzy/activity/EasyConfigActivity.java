/*
 * Runs one step of a device setup flow. The user enters the WiFi password, and the screen sends
 * the network credentials to a nearby device with an EsptouchTask, polls the server for that
 * device and lists it before handing off to QRActivity. easyConfig starts the search on a worker
 * thread. espressif builds a local Device from the reported MAC and IP, and getDevice polls for
 * it; the reply handler merges the server fields into the receivedDevices entry, and addDevice
 * appends it to the shared data list. Results reach the UI as Handler messages, and the volatile
 * flags isSearching, getDeviceFromServer and isFindDevice, shared between the threads and the UI,
 * end the loops. A GPRS device from the cached QR skips the WiFi step and goes straight to
 * polling.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.andreabaccega.widget.FormEditText;
import com.baidu.location.LocationClient;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.adapter.DeviceAdapter3;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.CustomApplication;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.hnkzy.util.NetworkUtil;
import com.ixtatra.android.hnkzy.util.TextUtil;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.DeviceRSP;
import com.ixtatra.smartmgr.entities.resp.WPKRSP;
import com.wbw.espressif.esp.EsptouchTask;
import com.wbw.espressif.esp.IEsptouchResult;
import com.wbw.espressif.esp.IEsptouchTask;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EasyConfigActivity extends BasicActivity {
    // widget start here
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_ssid)
    TextView mTvSsid;
    @InjectView(R.id.et_password)
    FormEditText mEtPassword;
    @InjectView(R.id.tv_password)
    TextView tvPassword;
    @InjectView(R.id.cb_show_password)
    CheckBox cbShowPassword;
    @InjectView(R.id.btn_search)
    Button btnSearch;
    @InjectView(R.id.btn_submit)
    Button btnSubmit;
    @InjectView(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @InjectView(R.id.lv_device)
    McListView lvDevice;
    @InjectView(R.id.ll_get_search_devices)
    LinearLayout llGetSearchDevices;
    @InjectView(R.id.ll_tips)
    LinearLayout llTips;
    @InjectView(R.id.rl_submit)
    RelativeLayout rlSubmit;
    @InjectView(R.id.tv_tips_2_title)
    TextView tvTips2Title;
    @InjectView(R.id.ll_tips_2)
    LinearLayout llTips2;
    @InjectView(R.id.ll_top)
    LinearLayout ll_top;
    // widget end here
    private String begin_search = "开始搜索";
    private String stop_search = "停止搜索";
    
    /**
     * Entries are keyed by the id built from the device MAC. An entry must exist before a server
     * reply for that id arrives, because the reply handler updates that entry in place.
     */
    private HashMap<String, WPKRSP> receivedDevices;// 保存已经收到过的设备信息

    /**
     * Created in initData and reused by every showSearchPic(true) call. It moves the icon 20 px
     * right and down over 1000 ms, reverses, and repeats until cleared.
     */
    TranslateAnimation translateAnimation;
    /**
     * Kept as a field so abortSearch, running on another thread, can interrupt the task that
     * espressif started.
     */
    IEsptouchTask mEsptouchTask;
    
    /**
     * Set once a search has started. showSearchPic shows the not-found tips only after that, so
     * the first screen stays plain.
     */
    private boolean isfirstclick = false;
    /**
     * getDevice fills these format strings and stores the result in tips_2_text. tips_2_title
     * takes the device id and LAN IP; tips_3_title takes only the GPRS device id.
     */
    private String tips_2_title = "已搜索到编号为%s(局域网IP为%s)的设备，但设备未能连接到服务器";
    private String tips_3_title = "GPRS设备ID为%s，但设备未能连接到服务器";
    private String tips_2_text;
    private SendBroadCastReceiver broadcastReceiver;
    /**
     * Holds the id of the last device confirmed by showGetDevice or addDeviceHandler. showSubmit
     * shows the next-step button only when this is non-empty.
     */
    private String deviceId;

    private LocationClient mLocationClient;

    /**
     * These are the two search kinds that type_search can hold. Both search paths in this class
     * set type_espressif.
     */
    private final int type_easylink = 0;
    private final int type_espressif = 1;
    private volatile int type_search = 0;

    private String ssid;
    private int type;
    /**
     * Set true by the first server reply that carries data. It ends getDevice's polling loop and
     * makes later replies skip the merge, so each search adds a device at most once through this
     * path.
     */
    private volatile boolean getDeviceFromServer = false;
    private NetworkUtil networkUtil;
    private DeviceAdapter3 deviceAdapter;
    private String noWIFI = "无WiFi网络";
    private boolean isSearching = false;
    private boolean isfirstresume = true;
    /**
     * True once a device has answered the broadcast, or when a cached GPRS device exists.
     * showSearchPic then shows the second tip built from tips_2_text instead of the general tip.
     */
    private volatile boolean isFindDevice = false;
    IosAlertDialog dialog;
    // http start here
    HttpHandler getDeviceInfoFromServerHandler = new HttpHandler(this, false) {
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<WPKRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<WPKRSP>>() {
            });
            if (result.getData() == null)
                return;
            if (!getDeviceFromServer) {
                WPKRSP wpkrsp = result.getData();
                Device device_service = wpkrsp.getDevice();
                // The lookup uses the id returned by the server, which has to match the did that
                // espressif or onCreate stored.
                WPKRSP receivedWpkrsp = receivedDevices.get(device_service.getId());

                if (!StringUtils.isEmpty(device_service.getName())) {
                    receivedWpkrsp.getDevice().setName(device_service.getName());
                }
                if (!StringUtils.isEmpty(device_service.getMac())) {
                    receivedWpkrsp.getDevice().setMac(device_service.getMac());
                }
                if (device_service.getModel() != null) {
                    receivedWpkrsp.getDevice().setModel(device_service.getModel());
                }
                if (device_service.getNwkType() != null) {
                    receivedWpkrsp.getDevice().setNwkType(device_service.getNwkType());
                }
                if (!StringUtils.isEmpty(device_service.getExtInfo().getCompany())) {
                    receivedWpkrsp.getDevice().getExtInfo().setCompany(device_service.getExtInfo().getCompany());
                }
                if (!StringUtils.isEmpty(device_service.getExtInfo().getSeller())) {
                    receivedWpkrsp.getDevice().getExtInfo().setSeller(device_service.getExtInfo().getSeller());
                }
                // The wpk from the reply is kept on the stored entry next to the merged device.
                receivedWpkrsp.setWpk(wpkrsp.getWpk());
                addDevice(receivedWpkrsp.getDevice());
            }
            getDeviceFromServer = true;
        }

        protected void failed(String json) {
            super.failed(json);
        }

        protected void exception() {
            super.exception();
        }

        protected void error() {
            super.error();
        }
    };

    /**
     * On success this flags a new device in Comments and moves on with no device given, so
     * gotoNextActivity picks one from data.
     */
    private HttpHandler completeHandler = new HttpHandler(this, true) {
        protected void succeeded(String json) {
            Comments.change_have_new_device = true;
            gotoNextActivity(null);
        }
    };
    // http end here

    private List<Device> data = new ArrayList<Device>();
    /**
     * These are the message codes for handler. showFail comes from the search thread and
     * showGetDevice from addDevice, and any code can also arrive through SendBroadCastReceiver.
     */
    private final int showGetDevice = 1;
    private final int showSearchPic = 2;
    private final int test = 3;
    private final int showFail = 4;
    /**
     * The Handler is created together with the activity on the main thread, so every case runs on
     * the UI thread even when a worker thread posts the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case showGetDevice:
                showGetDevice((Device) msg.obj);
                break;
            case showSearchPic:
                showSearchPic(false);
                break;
            case test:
                testDevice();
                break;
            case showFail:
                showFail();
                break;
            // Code 75 closes the loading dialog, which the retry button in initDialog opens. It
            // then hides the location dialog if coordinates are now stored, or shows it again if
            // they are not.
            case 75:
                LoadingDialogUtil.dismiss();
                if (checkLocation()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null)
                        dialog.show();
                }
                break;
            }
        }
    };

    /**
     * Handles a reply that carries a DeviceRSP. Cameras are ignored, and an ownerless device is
     * marked in the adapter as awaiting confirmation. The matching entry in data takes the
     * server's name and owner.
     */
    private HttpHandler addDeviceHandler = new HttpHandler(this) {
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<DeviceRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<DeviceRSP>>() {
            });
            Device device = result.getData().getDevice();
            if (device.getType().equals(GenericEnums.DeviceType.CAMERA))
                return;
            if (device.getOwner() == null)
                deviceAdapter.put(device.getId(), "待确认");
            // Matching is by id; a null id on either side is skipped rather than compared.
            for (Device d : data) {
                if (d.getId() != null && device.getId() != null && d.getId().equals(device.getId())) {
                    d.setName(device.getName());
                    d.setOwner(device.getOwner());
                    break;
                }
            }
            deviceId = device.getId();
            Comments.change_have_new_device = true;
            llGetSearchDevices.setVisibility(View.VISIBLE);
            llTips.setVisibility(View.GONE);
            showSearchPic(false);
        }

        // Whatever reply reaches this hook, the list and the next button are shown if any devices
        // were already found, and the search icon is always stopped.
        protected void otherHandleMessage(Message message) {
            super.otherHandleMessage(message);
            if (data.size() > 0) {
                deviceAdapter.notifyDataSetChanged();
                showSubmit();
                llGetSearchDevices.setVisibility(View.VISIBLE);
                llTips.setVisibility(View.GONE);
            }
            showSearchPic(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_config);
        ButterKnife.inject(this);
        networkUtil = new NetworkUtil(this);
        // Paired with disAllowMulticast in onDestroy.
        networkUtil.allowMulticast();
        showSearchPic(false);
        btnSearch.setText(begin_search);
        llGetSearchDevices.setVisibility(View.GONE);
        llTips.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        isfirstclick = false;
        // Comments.step is a shared step counter. onCreate adds one and goBack1 takes one away,
        // and the title shows it through Comments.tip.
        Comments.step = Comments.step + 1;

        receivedDevices = new HashMap<String, WPKRSP>();

        // The receiver forwards the handleid extra of each local "tomain" broadcast to handler as
        // a message code. It is unregistered in onDestroy.
        broadcastReceiver = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tomain");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        String tip = String.format(Comments.tip, TextUtil.getNumText(Comments.step));

        this.type = getIntent().getIntExtra("type", 0);
        this.btnSubmit.setText("下一步");
        String title = tip + "搜索设备";
        this.mTvTitle.setText(title);
        // initData creates deviceAdapter, which addDevice and the reply handlers use, so it has to
        // run before the GPRS poll below can start.
        initData();

        // GPRS devices are not searched over WiFi; query the server for them directly
        if(MemoryCache.getQr()!=null && MemoryCache.getQr().getNwk()!=null && MemoryCache.getQr().getNwk() == GenericEnums.DeviceNwkType.GPRS){
            // initGRPSDevice caches a GPRS device built from the QR, and the check below then
            // reads that device.
            initGRPSDevice(this, MemoryCache.getQr());

            // A cached GPRS device skips the search screen. It is put into receivedDevices and polled for
            // right away. The search flags are set as if a search were running, so getDevice's
            // loop and showSearchPic's tips work the same as on the WiFi path.
            if(MemoryCache.getDevice()!=null && MemoryCache.getDevice().getNwkType() == GenericEnums.DeviceNwkType.GPRS ){
                isFindDevice = true;
                isfirstclick = true;
                showSearchPic(true);
                
                ll_top.setVisibility(View.GONE);
                // The top bar is hidden and the submit area is pushed 150 px down. The area stays
                // invisible until showSubmit makes it visible after a device is found.
                LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams)rlSubmit.getLayoutParams();
                layoutParams.topMargin=150;
                rlSubmit.setLayoutParams(layoutParams);
                this.rlSubmit.setVisibility(View.INVISIBLE);
                isSearching = true;
                getDeviceFromServer = false;
                
                final String did = MemoryCache.getDevice().getId();
                WPKRSP wpkrsp = new WPKRSP(null, MemoryCache.getDevice());
                receivedDevices.put(did, wpkrsp);
                // Polling sleeps between tries, so it runs off the main thread. The IP argument
                // does not reach the GPRS tip, which formats only the id.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        getDevice(did, "未知");
                    }
                }).start();
           }
        }
    }
    
    /**
     * Builds the device for a GPRS QR. Its id comes from the QR's lowercased MAC and replaces the
     * random UUID that generateDevice set. The account type and extra status are cleared before
     * the device is cached. qr.getMac() must be non-null here.
     */
    public void initGRPSDevice(Context context, QRFlowItem qr) {

        Device device = generateDevice(context, qr.getTag(), qr.getBrand(), qr.getVer());
        device.setMac(qr.getMac().toLowerCase());
        String did = DeviceUtils.convertToValidId(device.getMac());
        device.setId(did);
        device.setNwkType(GenericEnums.DeviceNwkType.GPRS);
        device.getExtInfo().setAccountType(null);
        device.setExtStatus(null);
        MemoryCache.setDevice(device);
    }
    
    /**
     * Builds a water purifier marked online and powered on, with auth and update time both set to
     * now and a name localised from its type. The seller comes from the QR tag, and brand and
     * version are set only when they are non-empty.
     */
    private Device generateDevice(Context context,String tag, String brand, String ver){
        Device item = new Device();
        item.setType(GenericEnums.DeviceType.WATER_PURIFIER);
        item.setNwkStatus(GenericEnums.DeviceNwkStatus.ONLINE);
        item.setMac("00:00:00:00:00:00");
        item.setId(SecurityUtils.generateUUID());
        item.setSvrType(GenericEnums.ServiceType.IXTATRA);
        item.setPowStatus(GenericEnums.DevicePowStatus.POWER_ON);
        item.setAuthTime(new Date());
        item.setUpdateTime(item.getAuthTime());
        item.setExtInfo(new DeviceExtInfo());
        item.setName(Localizer.get(GenericEnums.DeviceType.class, item.getType()));
        item.getExtInfo().setAccountType(0);
        item.getExtInfo().setSeller(tag);
        item.getExtInfo().setInstallTime(new Date());
        if (!StringUtils.isEmpty(brand))
            item.getExtInfo().setMatchBrand(brand);
        if (!StringUtils.isEmpty(ver))
            item.getExtInfo().setMatchVer(ver);
        
        // extStatus gets one empty map; initGRPSDevice clears it to null again for GPRS devices.
        item.setExtStatus(new ArrayList<>());
        item.getExtStatus().add(new HashMap<>());
        LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, context);
        // Coordinates are copied only when both stored values are non-blank. X takes latitude and
        // Y takes longitude, and Double.parseDouble throws on text that is not a number.
        if (StringUtils.isNotBlank(locationPreferences.latitude()) && StringUtils.isNotBlank(locationPreferences.longitude())) {
            if (item.getExtInfo().getGeo() == null)
                item.getExtInfo().setGeo(new Point());
            item.getExtInfo().getGeo().setX(Double.parseDouble(locationPreferences.latitude()));
            item.getExtInfo().getGeo().setY(Double.parseDouble(locationPreferences.longitude()));
        }
        item.getExtInfo().setInstallerId(preferences.deviceId());

        return item;
    }
    
    /**
     * Location counts as known when both stored latitude and longitude are non-blank.
     * completeToNext, onResume and message 75 all depend on this test.
     */
    private boolean checkLocation() {
        LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, this);
        if (StringUtils.isNotBlank(locationPreferences.latitude()) && StringUtils.isNotBlank(locationPreferences.longitude()))
            return true;
        return false;
    }

    /**
     * Reuses the application's shared LocationClient. It starts the client and makes one request
     * only when the client is not already running, so repeated retries do not restart it.
     */
    private void startLocation() {
        if (mLocationClient == null) {
            mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
        }
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }

    @OnClick(R.id.tv_return)
    protected void goBack1() {
        // Taking one off keeps Comments.step balanced with the increment in onCreate before the
        // search is stopped and the screen closes.
        Comments.step = Comments.step - 1;
        LogFactory.createLog().d("in ac");
        abortSearch();
        super.finish();
    }

    /**
     * The back key always goes through goBack1 and is reported as handled by returning true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)

    {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack1();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        super.onResume();
        // The SSID is read again on every resume, so a network changed in system settings shows
        // up. Clearing isSearching on a later resume also ends any running getDevice poll at its
        // next loop check; the first resume keeps the GPRS poll that onCreate started.
        networkUtil.startScan();
        ssid = networkUtil.getWiFiSSID();
        if (StringUtils.isNotBlank(ssid)) {
            mTvSsid.setText(ssid);
        } else {
            mTvSsid.setText(noWIFI);
        }

        if (!isfirstresume)
            isSearching = false;
        isfirstresume = false;

        // Without stored coordinates, the location dialog is built once and a location request
        // starts. Only message 75 actually shows the dialog.
        if (!checkLocation()) {
            initDialog();
            startLocation();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controlImageViewWidth();
    }

    /**
     * Caps the search icon at 480 px wide on screens wider than 480 px; narrower screens keep the
     * layout's width.
     */
    private void controlImageViewWidth() {
        int width = getScreenWith();
        if (width > 480) {
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) ivSearchIcon
                    .getLayoutParams();
            para.width = 480;
            ivSearchIcon.setLayoutParams(para);
        }
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    protected void goBack() {
        super.goBack();
        abortSearch();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        abortSearch();
    }

    /**
     * Clearing isSearching ends getDevice's loop at its next check. The EsptouchTask is
     * interrupted on a new thread so the calling UI thread does not wait on it, and any failure
     * there is only logged.
     */
    private void abortSearch() {
        isSearching = false;
        btnSearch.setText(begin_search);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mEsptouchTask != null) {
                        mEsptouchTask.interrupt();
                    }
                } catch (Exception e) {
                    LogFactory.createLog().d(e.getMessage());
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkUtil != null) {
            networkUtil.disAllowMulticast();
        }
        // Unregisters the receiver registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void initData() {
        // dId is passed to the adapter and is also stored as the installer id in addDevice.
        deviceAdapter = new DeviceAdapter3(this,data,dId);

        lvDevice.setAdapter(deviceAdapter);

        translateAnimation = new TranslateAnimation(0, 20, 0, 20);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @OnCheckedChanged(R.id.cb_show_password)
    void showPasswordCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    /**
     * One button both starts and stops the search. isSearching chooses which. A missing SSID, or
     * the no-WiFi text shown in its place, blocks the start. Before each new search, the found
     * list, receivedDevices and the server flag are reset, so results from an earlier run cannot merge in.
     */
    @OnClick(R.id.btn_search)
    void easyConfig() {
        // Focus and keyboard are dropped first, so even a rejected tap closes the keyboard.
        mEtPassword.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
        // ssid is the value read in onResume, not the label text, so the no-WiFi label is also
        // checked explicitly.
        if (StringUtils.isBlank(ssid) || ssid.equals(noWIFI)) {
            TipsToastUtil.error(this, "请先接入WiFi网络");
            return;
        }

        isFindDevice = false;
        // A tap while searching acts as stop. It resets the button and icon, aborts, and returns
        // before any search state is reset.
        if (isSearching) {
            btnSearch.setText(begin_search);
            showSearchPic(false);
            isSearching = false;
            abortSearch();
            return;
        } else {
            data.clear();
            deviceAdapter.notifyDataSetChanged();
            showSubmit();
        }
        isSearching = true;
        isfirstclick = true;
        isFindDevice = false;
        receivedDevices.clear();
        getDeviceFromServer = false;
        type_search = type_espressif;
        // If espressif throws while building the task, the error is only logged, and the button
        // and icon below still switch to the searching state.
        try{
            espressif();
        }catch (Exception e){
            LogFactory.createLog().d(e.getMessage());
        }
        btnSearch.setText(stop_search);
        showSearchPic(true);
        return;
    }

    /**
     * Reads the SSID from the label, the password from the field, and the BSSID and hidden flag
     * from NetworkUtil. It then runs the EsptouchTask for one result on a worker thread.
     */
    private void espressif() {
        String ssid = mTvSsid.getText().toString();
        String pwd = mEtPassword.getText().toString();
        String apBssid = networkUtil.getWifiConnectedBssid();
        boolean isSsidHidden = networkUtil.getIsHidden();
        mEsptouchTask = new EsptouchTask(ssid, apBssid, pwd, isSsidHidden,
                30000, this);
        mEsptouchTask.setPara(10, 10, 3000, 6000);

        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        IEsptouchResult result = mEsptouchTask
                                .executeForResult();
                        // A cancelled result, after abortSearch, and a failed one both end in
                        // showFail, which resets the button. A success builds a local device from
                        // the reported BSSID as its MAC and from the reported IP.
                        if (!result.isCancelled()) {
                            if (result == null || !result.isSuc()) {
                                mEsptouchTask.interrupt();
                                handler.sendEmptyMessage(showFail);
                                return;
                            }
                            isFindDevice = true;
                            getDeviceFromServer = false;
                            type_search = type_espressif;
                            String mac = result.getBssid();
                            String ip = result.getInetAddress().getHostAddress();
                            // The MAC is lowercased for both the id and the stored MAC, the same
                            // way gotoNextActivity lowercases the QR MAC, so the two ids can
                            // compare equal.
                            String did = DeviceUtils
                                    .convertToValidId(mac.toLowerCase());
                            Device device = new Device();
                            device.setId(did);
                            device.setLocAddr(ip);
                            device.setMac(mac.toLowerCase());
                            device.setExtInfo(new DeviceExtInfo());
                            WPKRSP wpkrsp = new WPKRSP(null, device);
                            // The entry must be in receivedDevices before getDevice starts, because the server
                            // response handler looks it up by this id.
                            receivedDevices.put(did, wpkrsp);
                            getDevice(did, ip);
                        }else{
                            handler.sendEmptyMessage(showFail);
                        }
                    } catch (Exception e) {
                        // Any exception on this thread interrupts the task, unless it is already
                        // cancelled, and reports failure to the UI.
                        if (!mEsptouchTask.isCancelled())
                            mEsptouchTask.interrupt();
                        log.d("begin99");
                        handler.sendEmptyMessage(showFail);
                    }
                }
            }).start();
        } catch (Exception e) {
            LogFactory.createLog().d(e.getMessage());
        }
    }

    /**
     * Polls the server up to three times. It waits 2 s before the first request and 4 s before
     * each later one, and stops early when isSearching goes false or a reply sets
     * getDeviceFromServer. Example, counting sleep time only: with no reply, requests go out at
     * about 2 s, 6 s and 10 s, and the result is judged near 12 s.
     */
    private void getDevice(String did, String ip) {
        int i = 0;
        while (isSearching && i < 3 && !getDeviceFromServer) {
            try {
                if(i==0){
                    Thread.sleep(2000);
                }else{
                    Thread.sleep(4000);
                }
                
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            getDeviceInfoFromServer(did);
        }
        try {
            // getDeviceFromServer is read only after this final wait, so a reply to the last
            // request that lands within these 2 s still counts.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // This also runs when an abort ended the loop, so a stopped search can still post the tip.
        // The GPRS form uses only the id, and the WiFi form uses the id and the LAN IP.
        if (!getDeviceFromServer) {
            if(MemoryCache.getQr()!=null && MemoryCache.getQr().getNwk() == GenericEnums.DeviceNwkType.GPRS){
                tips_2_text = String.format(tips_3_title,did) ;
            }else  
            tips_2_text = String.format(tips_2_title, did, ip);
            handler.sendEmptyMessage(showSearchPic);
        }
    }

    private void getDeviceInfoFromServer(String did) {
        // Example: did X with no cached QR gives serverAddress + "/dev/wp/kb?did=X&flow=1"; with a
        // QR flow, that value replaces the 1.
        String url = serverAddress + "/dev/wp/kb?did=" + did;
        if (MemoryCache.getQr() != null
                && MemoryCache.getQr().getFlow() != null)
            url = url + "&flow=" + MemoryCache.getQr().getFlow();
        else
            url += "&flow=1";
        new HttpConnectionUtil(getDeviceInfoFromServerHandler, headers)
                .get(url);
    }

    private void showSubmit() {
        // An empty deviceId hides only the button and leaves rlSubmit as it was; a set id shows
        // both.
        if (StringUtils.isEmpty(deviceId)) {
            btnSubmit.setVisibility(View.GONE);
        } else {
            rlSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_submit)
    void completeToNext() {
        // Stored coordinates are required first, then at least one found device; gotoNextActivity
        // decides which device goes on.
        if(!checkLocation()){
            TipsToastUtil.error(this, "设备未能定位，请检查定位服务和权限");
            return;
        }
        if (data != null && data.size() > 0) {
            gotoNextActivity(null);
        } else {
            TipsToastUtil.error(this, "未能发现设备，不能进入下一步");
        }

    }

    /**
     * With no device given, it takes the entry in data whose id matches the QR MAC, or the first
     * entry when the QR has no MAC. A given device must match the QR MAC. A missing QR or any
     * mismatch shows an error and the screen stays.
     */
    private void gotoNextActivity(Device device) {
        Bundle bundle = new Bundle();
        if (MemoryCache.getQr() == null) {
            TipsToastUtil.error(this, "二维码信息丢失，请重新扫码");
            return;
        }
        if (device == null) {
            if (data != null && data.size() > 0) {
                if (!StringUtils.isEmpty(MemoryCache.getQr().getMac())) {
                    String did = DeviceUtils.convertToValidId(MemoryCache
                            .getQr().getMac().toLowerCase());
                    boolean isfind = false;
                    for (Device d : this.data) {
                        if (d.getId().equals(did)) {
                            isfind = true;
                            device = d;
                            break;
                        }
                    }
                    if (!isfind) {
                        TipsToastUtil
                                .error(this, "所搜索到的设备与二维码的MAC地址不相符");
                        return;
                    }
                } else
                    device = data.get(0);
            }
        } else {
            if (!StringUtils.isEmpty(MemoryCache.getQr().getMac())) {
                String did = DeviceUtils.convertToValidId(MemoryCache
                        .getQr().getMac().toLowerCase());
                if (!device.getId().equals(did)) {
                    TipsToastUtil
                            .error(this, "所选择的设备与二维码的MAC地址不相符");
                    return;
                }
            }
        }

        // The QR's tag, brand and version override the device's seller and match fields before the
        // device is cached for QRActivity.
        if(!MemoryCache.getQr().getTag().equals(device.getExtInfo().getSeller()))
             device.getExtInfo().setSeller(MemoryCache.getQr().getTag());
        if (!StringUtils.isEmpty(MemoryCache.getQr().getBrand())) {
            device.getExtInfo().setMatchBrand(MemoryCache.getQr().getBrand());
        }
        if (!StringUtils.isEmpty(MemoryCache.getQr().getVer())) {
            device.getExtInfo().setMatchVer(MemoryCache.getQr().getVer());
        }

        MemoryCache.setDevice(device);
        // The bind account is set to the cached eid before the next screen opens.
        MemoryCache.setBindAccountId(MemoryCache.getEid());
        Intent intent = new Intent(EasyConfigActivity.this,
                QRActivity.class);
        startActivity(intent);
    }

    /**
     * true starts the icon animation and hides the list and both tip panels. false stops the icon
     * and chooses a panel: if a search began, nothing is in data and the list is hidden, it shows
     * the detailed tip when a device answered or the general tip otherwise. With devices found and
     * the list shown, it only hides the tips.
     */
    private void showSearchPic(boolean isshow) {
        if (isshow) {
            ivSearchIcon.setAnimation(translateAnimation);
            ivSearchIcon.startAnimation(translateAnimation);
            ivSearchIcon.setVisibility(View.VISIBLE);
            llGetSearchDevices.setVisibility(View.GONE);
            llTips.setVisibility(View.GONE);
            llTips2.setVisibility(View.GONE);

        } else {
            ivSearchIcon.clearAnimation();
            ivSearchIcon.setVisibility(View.GONE);
            if (isfirstclick && data.size() <= 0
                    && llGetSearchDevices.getVisibility() == View.GONE) {
                if (isFindDevice) {
                    llTips.setVisibility(View.GONE);
                    tvTips2Title.setText(tips_2_text);
                    llTips2.setVisibility(View.VISIBLE);
                } else {
                    llTips2.setVisibility(View.GONE);
                    llTips.setVisibility(View.VISIBLE);
                }
            } else if (data.size() > 0
                    && llGetSearchDevices.getVisibility() == View.VISIBLE) {
                ivSearchIcon.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                llTips2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * synchronized so two callers cannot both pass the duplicate-id check and add the same device
     * twice; an id already in data returns at once.
     */
    private synchronized void addDevice(Device device) {
        for (Device d : data) {
            if (d.getId().equals(device.getId()))
                return;
        }
        if(device.getExtInfo()==null)
            device.setExtInfo(new DeviceExtInfo());
        // Devices that are not GPRS, including those with no network type, record the current
        // SSID; GPRS devices do not.
        if (device.getNwkType() == null || !device.getNwkType().equals(GenericEnums.DeviceNwkType.GPRS))
           device.getExtInfo().setSsid(ssid);
        LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, this);
        if (StringUtils.isNotBlank(locationPreferences.latitude()) && StringUtils.isNotBlank(locationPreferences.longitude())) {
            if (device.getExtInfo().getGeo() == null)
                device.getExtInfo().setGeo(new Point());
            device.getExtInfo().getGeo().setX(Double.parseDouble(locationPreferences.latitude()));
            device.getExtInfo().getGeo().setY(Double.parseDouble(locationPreferences.longitude()));
        }
        DeviceExtInfo extInfo = device.getExtInfo();
        // Install time is reset to now and the installer id to dId, overwriting the values
        // generateDevice set.
        extInfo.setInstallTime(new Date());
        extInfo.setInstallerId(dId);
        // The seller is taken from the QR tag only when the device has none yet.
        if (MemoryCache.getQr() != null
                && StringUtils.isEmpty(extInfo.getSeller())
            && !StringUtils.isEmpty(MemoryCache.getQr().getTag()))
            extInfo.setSeller(MemoryCache.getQr().getTag());
        // A share-lease setup flow marks the device as public.
        if (MemoryCache.getQr() != null && MemoryCache.getQr().getFlow() != null && MemoryCache.getQr().getFlow() == GenericEnums.QRFlowType.SETUP_WP_SHARE_LEASE)
            extInfo.setShareLvl(GenericEnums.DeviceShareLevel.PUBLIC);
        data.add(device);
        if(device.getNwkType() != null && device.getNwkType() == GenericEnums.DeviceNwkType.GPRS)
            deviceAdapter.put(device.getId(), "GRPS设备");
        else
        deviceAdapter.put(device.getId(), "己找到设备");
        // The adapter label differs for GPRS devices. showGetDevice is posted 1 s later and runs
        // on the UI thread.
        handler.sendMessageDelayed(handler.obtainMessage(showGetDevice, device),
                1000);
    }

    /**
     * Builds the location failure dialog once and keeps it. Retry shows a loading dialog and
     * starts location, and the other button opens the system location settings. This method does
     * not show the dialog.
     */
    private void initDialog() {
        if (dialog == null) {
            dialog = new IosAlertDialog(this)
                    .builder()
                    .setTitle("获取定位信息失败")
                    .setMsg(
                            "1.请确定定位服务是否开启\r\n2.请到手机设置中查看"
                                    + getString(R.string.app_name)
                                    + "的定位权限是否允许\r\n3.查看是否有杀毒软件禁止了"
                                    + getString(R.string.app_name) + "获取定位", Gravity.LEFT)
                    .setPositiveButton("重试", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LoadingDialogUtil.show(EasyConfigActivity.this,
                                    "正在定位，请稍候");
                            startLocation();
                        }
                    })
                    .setNegativeButton("定位服务",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });
        }
    }

    /**
     * Adds a fixed device with id 12345678 through addDevice; handler code 3 reaches it.
     */
    private void testDevice() {
        Device device = new Device();
        device.setId("12345678");
        device.setName("test");
        device.setType(GenericEnums.DeviceType.WATER_PURIFIER_MATE);
        DeviceExtInfo deviceExtInfo = new DeviceExtInfo();
        deviceExtInfo.setCompany("Example Co");
        device.setExtInfo(deviceExtInfo);
        addDevice(device);
    }

    /**
     * Ends the search state on the UI thread. When nothing was found, isFindDevice is still false,
     * so showSearchPic shows the general tip.
     */
    private void showFail() {
        btnSearch.setText(begin_search);
        isSearching = false;
        showSearchPic(false);
    }

    /**
     * Makes the found device current, refreshes the list, and shows the next button and the list.
     * It then aborts the search so that polling and the task stop once a device is in.
     */
    private void showGetDevice(Device device) {
        deviceId = device.getId();
        Comments.change_have_new_device = true;
        deviceAdapter.notifyDataSetChanged();
        showSubmit();
        llGetSearchDevices.setVisibility(View.VISIBLE);
        llTips.setVisibility(View.GONE);
        showSearchPic(false);
        abortSearch();
    }
    /**
     * Turns each local broadcast into a handler message whose code is the handleid extra.
     * Bundle.getInt gives 0 when the extra is absent, and no case handles code 0.
     */
    public class SendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int handleid = intent.getExtras().getInt("handleid");
            handler.obtainMessage(handleid).sendToTarget();

        }
    }
}
