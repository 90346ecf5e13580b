/*
 * Runs the home screen: a cached air-quality card, a zone selector, and two device collections
 * read from the stored sync data for the current zone. Air purifiers go into airPurifierData and
 * all other imaged devices go into the grid's devices list. onCreateView injects the views, and
 * onActivityCreated fills the AQI card, registers a local "tohome" receiver and builds the device
 * views. onResume then refreshes the zone label, the AQI and both lists. HttpHandler subclasses
 * carry the sync, AQI and delete requests; their callbacks write preferences or stored data and
 * then re-read the lists. The shared zoneid field selects the zone that every reader queries, and
 * broadcast codes are forwarded to the Handler, which triggers the matching refresh.
 */
package com.ixtatra.android.hnkzy.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.alibaba.fastjson.TypeReference;
import com.baidu.location.LocationClient;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.adapter.HomeDeviceAdapter;
import com.ixtatra.android.hnkzy.preferences.AqiPreferences;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;
import com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference;
import com.ixtatra.android.hnkzy.preferences.UserPreferences;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.CustomApplication;
import com.ixtatra.android.hnkzy.util.DeviceImageUtil;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.widget.LoopViewPager;
import com.ixtatra.android.hnkzy.widget.ZoneDailog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.DateUtil;
import com.ixtatra.android.util.DensityUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.SortList;
import com.ixtatra.android.widget.McGridView;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.dynamicbox.DynamicBox;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.AqiRanking;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BasicFragment {


    /**
     * Kept in a field so the zone list's item click can dismiss the dialog that contains it.
     */
    ZoneDailog zoneDailog;
    @InjectView(R.id.rl_aqi)
    RelativeLayout mRlAqi;
    @InjectView(R.id.tv_city)
    TextView mTvCity;
    @InjectView(R.id.tv_date)
    TextView mTvDate;
    @InjectView(R.id.tv_msg)
    TextView mTvMsg;
    @InjectView(R.id.tv_quality)
    TextView mTvQuality;
    @InjectView(R.id.tv_aqi)
    TextView mTvAqi;
    @InjectView(R.id.vp_scene)
    LoopViewPager mVpScene;
    @InjectView(R.id.lv_device)
    McListView mLvDevice;
    @InjectView(R.id.gv_device)
    McGridView mGvDevice;
    @InjectView(R.id.sv_device)
    ScrollView mSvDevice;
    @InjectView(R.id.tv_zone)
    TextView tv_zone;
    /**
     * Each entry is the JSON of one page of at most numberOfPager scenes, rebuilt by
     * initSceneData.
     */
    private List<String> scenes = new ArrayList<>();
    /**
     * Backs mDeviceAdapter, so refreshes clear and refill this same list object instead of
     * replacing it.
     */
    private List<Device> devices = new ArrayList<>();
    /**
     * The list's long-click handler indexes this list by row position.
     */
    private List<Device> airPurifierData = new ArrayList<>();
    /**
     * Page size used to split scenes; with 4, ten scenes make three pages.
     */
    private int numberOfPager = 4;
    private int pageNumber;
    private Zone zone;
    DynamicBox box;
    /**
     * Indexed by the AQI level from initAqi, which is aqi / 100 capped at 2, so an AQI of 150
     * picks the yellow entry.
     */
    int[] qualityColors = {R.drawable.bg_level_green, R.drawable.bg_level_yellow, R.drawable.bg_level_red};
    int[] aqiColors = {R.color.green, R.color.yellow, R.color.red};
    HomeDeviceAdapter mDeviceAdapter;
    @InjectView(R.id.btn_defend)
    Button btn_defend;
    /**
     * Label shown for the default zone, both in tv_zone and as the first row of the zone picker.
     */
    private String default_zone_text = "默认区域";
    /**
     * Zone id passed to every stored-data query; initZoneView sets it to "DEF_ZONE_ID" when no
     * matching zone exists.
     */
    private String zoneid;
    /**
     * Set just before a server delete so deleteHandler.succeeded knows which id to remove from
     * local storage.
     */
    private String deviceId;
    private SendBroadCastReceiver broadcastReceiver;
    private LocationClient mLocationClient;
    private List<Zone> zoneList = new ArrayList<>();

    /**
     * After the server confirms a delete, removes deviceId from the stored device list and
     * re-reads both collections through updateState.
     */
    private HttpHandler deleteHandler = new HttpHandler(getActivity(), false) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            LogFactory.createLog("del").d("iddd:" + deviceId);
            boolean isdelete = SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(deviceId, true);
            LogFactory.createLog("del").d("isdelete:" + isdelete);
            updateState();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Must run before any injected field is touched; initAqi and initAllViews both read those
        // fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Shows the cached AQI card straight away, before any network refresh from onResume.
        initAqi();

        // The receiver turns "tohome" broadcasts into Handler messages; onDestroy unregisters this
        // same instance.
        broadcastReceiver = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tohome");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,intentFilter);

        // Shared client from the application object; onResume starts it when it is not already
        // running.
        mLocationClient = ((CustomApplication) getActivity().getApplication()).mLocationClient;
        initAllViews();

    }

    /**
     * Loads the stored sync data if the static copy is empty, then fills the zone label, scenes
     * and both device collections and attaches their listeners. loadDeviceHandler calls it again
     * after a sync, which recreates the grid adapter over the refreshed devices list.
     */
    private void initAllViews() {
        if (SyncRSPDataPerference.syncRSP == null) {
            SyncRSPDataPerference.instance().getSyncRSPData();
        }

        initZone();
        initSceneData();
        getAirPurifierData();

        // Long-pressing a purifier row asks for confirmation. A device with a blank owner is
        // deleted only locally, while an owned one is deleted through a server DELETE request, and
        // its local removal waits for deleteHandler.
        mLvDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                final Device device = airPurifierData.get(position);

                new IosAlertDialog(getActivity()).builder().setTitle("确认")
                        .setMsg("确定删除设备【" + device.getName() + "】吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.isBlank(device.getOwner())) {
                                    // a device without owner is only known locally, so it is removed locally
                                    SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(device.getId(), true);
                                    updatePurfier();
                                } else {
                                    // deleteHandler reads this field when the response arrives,
                                    // not when the request is sent.
                                    deviceId = device.getId();
                                    String url = serverAddress + "/dev/del?did=" + deviceId + "&"
                                            + getSecurityUrl();

                                    HttpConnectionUtil connection = new HttpConnectionUtil(deleteHandler);
                                    connection.delete(url);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
        getDeviceData();
        initSceneData();
        // The adapter holds the devices list itself, so getDeviceData's clear and addAll plus
        // notifyDataSetChanged keep the grid in step.
        mDeviceAdapter = new HomeDeviceAdapter(getActivity(), devices);
        mGvDevice.setAdapter(mDeviceAdapter);
        mGvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Device device = devices.get(i);
                if (myListener != null)
                    myListener.setSave(false);
            }
        });
        // Mirrors the list's long-click delete, but a local-only delete refreshes the grid through
        // updateDevice.
        mGvDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final Device device = devices.get(position);
                new IosAlertDialog(getActivity()).builder().setTitle("确认")
                        .setMsg("确定删除设备【" + device.getName() + "】吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.isBlank(device.getOwner())) {
                                    SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(device.getId(), true);
                                    updateDevice();
                                } else {
                                    deviceId = device.getId();
                                    String url = serverAddress + "/dev/del?did=" + deviceId + "&"
                                            + getSecurityUrl();
                                    HttpConnectionUtil connection = new HttpConnectionUtil(deleteHandler);
                                    connection.delete(url);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                return true;
            }
        });

        // on first start with no local devices, load them from the server
        if (Comments.isfirst && SyncRSPDataPerference.instance().
                getZoneDeviceByZoneId("DEF_ZONE_ID").size() <= 0 && airPurifierData.size() <= 0 && devices.size() <= 0) {
            // Covers the grid with a loading layout until the Handler's NODEVICETOSEARCH or
            // BOXHIDEALL message hides it.
            box = new DynamicBox(getActivity(), mGvDevice);
            box.showLoadingLayout();
            getDeviceFromServer();
        }
        // Cleared after the first pass, so later calls, including the one made after a sync, never
        // start another server load.
        Comments.isfirst = false;
    }

    /**
     * Parses the sync response as RESTResult<SyncRSP>, stores it through saveSyncRSP and records
     * the current time as the last sync time.
     */
    HttpHandler loadDeviceHandler = new HttpHandler(CustomApplication.getContext(), false) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<SyncRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<SyncRSP>>() {
            });
            saveSyncRSP(result.getData());
            UserPreferences user = Esperandro.getPreferences(UserPreferences.class, CustomApplication.getContext());
            user.syncTime(System.currentTimeMillis());
        }

        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            // After any response, an empty default zone waits 1000 ms and then goes to
            // NODEVICETOSEARCH. Otherwise the loading box is hidden and the views are rebuilt from
            // the stored data.
            if (SyncRSPDataPerference.instance().
                    getZoneDeviceByZoneId("DEF_ZONE_ID").size() <= 0) {
                handler.sendEmptyMessageDelayed(NODEVICETOSEARCH, 1000);
            } else {
                handler.sendEmptyMessage(BOXHIDEALL);
                initAllViews();
            }
        }


        // A failed request is handled exactly like a finished one: it depends only on whether the
        // default zone now has devices.
        @Override
        protected void exception() {
            super.exception();
            if (SyncRSPDataPerference.instance().
                    getZoneDeviceByZoneId("DEF_ZONE_ID").size() <= 0) {
                handler.sendEmptyMessageDelayed(NODEVICETOSEARCH, 1000);
            } else {
                handler.sendEmptyMessage(BOXHIDEALL);
                initAllViews();
            }
        }
    };

    /**
     * Requests the account sync at serverAddress + "/acc/sync?" plus the security query. If
     * building or starting the request throws, it falls back to the same delayed NODEVICETOSEARCH
     * message that an empty result produces.
     */
    private void getDeviceFromServer() {
        try {
            String url = serverAddress + "/acc/sync?" + getSecurityUrl();
            HttpConnectionUtil connection = new HttpConnectionUtil(loadDeviceHandler);
            connection.get(url);
        } catch (Exception e) {
            handler.sendEmptyMessageDelayed(NODEVICETOSEARCH, 1000);
        }
    }

    /**
     * Merges local status into the incoming devices before saving. For example, a non-IXTATRA
     * device whose stored copy has a power status keeps that status, network status and extended
     * status in the saved data. Devices with no stored copy keep the server values.
     */
    private void saveSyncRSP(SyncRSP syncRSP) {
        // keep the locally known status of devices that are not of service type 1
        for (Device device : syncRSP.getDevs()) {
            if (device.getSvrType() != GenericEnums.ServiceType.IXTATRA) {
                Device local = SyncRSPDataPerference.instance().getDeviceById(device.getId());
                if (local != null) {
                    device.setPowStatus(local.getPowStatus());
                    device.setNwkStatus(local.getNwkStatus());
                    device.setExtStatus(local.getExtStatus());
                }
            }
        }
        SyncRSPDataPerference.instance().saveSyncRSPDataInSync(syncRSP);
    }

    private void initZone() {
        UserPreferences userPreferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
        initZoneView();
    }

    /**
     * Resolves zoneid to a stored zone for the label. When the id is the default one or no zone is
     * found, the label shows the default text and zoneid becomes "DEF_ZONE_ID", so later queries
     * read the default zone.
     */
    private void initZoneView() {
        zone = SyncRSPDataPerference.instance().getZoneByZoneID(zoneid);
        if (zoneid == "DEF_ZONE_ID" || zone == null) {
            tv_zone.setText(default_zone_text);
            zoneid = "DEF_ZONE_ID";
        } else {
            tv_zone.setText(zone.getName());
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Each return to the screen scrolls the device area back to the top.
        mSvDevice.smoothScrollTo(0,0);

        // Starts location updates only when the client is idle and asks for a fix; updateAqi
        // separately reads coordinates from LocationPreferences.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
        // The order is zone label first, then AQI, then lists, so updateState reads the zoneid
        // that initZoneView may have reset.
        initZone();
        updateAqi();
        updateState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so the receiver stops getting
        // broadcasts once the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    /**
     * Bound to the optional btn_add and also called by the Handler's NODEVICETOSEARCH case when
     * the default zone has no devices.
     */
    @OnClick(R.id.btn_add)
    @Optional
    protected void addDevice() {
    }

    /**
     * Fills the AQI card from AqiPreferences, and an empty city means nothing is cached yet, so
     * the card is hidden. The level is aqi / 100 capped at 2: 99 gives 0 (green), 250 gives 2 and
     * 420 is also capped to 2 (red).
     */
    private void initAqi() {
        AqiPreferences aqiPreferences = Esperandro.getPreferences(AqiPreferences.class, getActivity());
        if (!aqiPreferences.city().equals("")) {
            mTvCity.setText(aqiPreferences.city());
            mTvDate.setText(aqiPreferences.date());
            mTvAqi.setText(String.valueOf(aqiPreferences.aqi()));
            mTvMsg.setText(aqiPreferences.msg());
            mTvQuality.setText(aqiPreferences.quality());
            int level = aqiPreferences.aqi() / 100;
            if (level > 2)
                level = 2;
            mTvAqi.setTextColor(getResources().getColor(aqiColors[level]));
            mTvQuality.setBackgroundResource(qualityColors[level]);
            mRlAqi.setVisibility(View.VISIBLE);
        } else {
            mRlAqi.setVisibility(View.GONE);
        }
    }

    private void updateAqi() {
        AqiPreferences aqiPreferences = Esperandro.getPreferences(AqiPreferences.class, getActivity());
        // refresh the AQI at most every four hours
        if (System.currentTimeMillis() - aqiPreferences.updateTime() > 14400000L) {
            LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, getActivity());
            // Without both coordinates no request is made and updateTime stays old, so the next
            // resume tries again.
            if (!locationPreferences.latitude().equals("") && !locationPreferences.longitude().equals("")) {
                // The coordinates go into the path as "latitude,longitude", followed by the
                // security query.
                String url = serverAddress + "/aqi/" + locationPreferences.latitude() + "," + locationPreferences.longitude() + "?" + getSecurityUrl();
                HttpConnectionUtil connection = new HttpConnectionUtil(loadAqiHandler);
                connection.get(url);
            }
        }
    }

    /**
     * Copies the AQI, quality, formatted date, city (taken from the result id) and message into
     * AqiPreferences and stamps updateTime. It redraws the card only while the fragment is
     * attached, because initAqi needs its views and resources.
     */
    private HttpHandler loadAqiHandler = new HttpHandler(getActivity(), false) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<AqiRanking> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AqiRanking>>() {
            });
            AqiPreferences aqiPreferences = Esperandro.getPreferences(AqiPreferences.class, getActivity());
            aqiPreferences.aqi(result.getData().getAqi());
            aqiPreferences.quality(result.getData().getQuality());
            // time_point is parsed as a long and formatted as month and day.
            aqiPreferences.date(DateUtil.format(Long.parseLong(result.getData().getTime_point()), "MM月dd日"));
            aqiPreferences.city(result.getData().get_id());
            aqiPreferences.msg(result.getMsg());
            aqiPreferences.updateTime(System.currentTimeMillis());
            if (isAdded()) {
                initAqi();
            }
        }
    };


    /**
     * Builds zoneList from the stored zones and puts a synthetic default zone at index 0, so
     * position i in the picker maps to zoneList.get(i). With no stored zones it shows an error
     * toast instead of a picker. The dialog is anchored at the top left, is 350 px wide and sits
     * 50 dp below tv_zone's y position.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @OnClick(R.id.tv_zone)
    protected void changeZone() {
        if (zoneList != null) {
            zoneList.clear();
        }
        List<Zone> zones =  SyncRSPDataPerference.instance().getZones();
        if(zones!=null&&zones.size()>0)
        zoneList.addAll(zones);

        if (zoneList != null && zoneList.size() > 0) {
            Zone zone = new Zone();
            zone.setId("DEF_ZONE_ID");
            zone.setName(default_zone_text);
            zone.setUid(dId);
            zoneList.add(0, zone);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.listview_layout, null);
            ListView listView = (ListView) v.findViewById(R.id.lv_listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Zone tmp = zoneList.get(i);
                    if (zoneid != tmp.getId()) {
                        // zoneid changes first because the calls below all query the newly
                        // selected zone.
                        zoneid = tmp.getId();
                        UserPreferences diff = Esperandro.getPreferences(UserPreferences.class, getActivity());
                        updateAqi();
                        updateState();
                        initZoneView();
                        initSceneData();
                    }
                    // The dialog is dismissed whether or not the selection changed the zone.
                    if (zoneDailog != null && zoneDailog.isShowing()) {
                        zoneDailog.dismiss();
                    }
                }
            });

            // The window attributes are changed after show, and the new width and position are
            // applied through setAttributes.
            zoneDailog = new ZoneDailog(getActivity(), R.style.MyDialog, v);
            zoneDailog.show();
            zoneDailog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
            WindowManager.LayoutParams layoutParams = zoneDailog.getWindow().getAttributes();
            layoutParams.width = 350;
            float y = tv_zone.getY();
            layoutParams.y = (int) tv_zone.getY() + DensityUtil.dipToPx(getActivity(), 50);
            zoneDailog.getWindow().setAttributes(layoutParams);
        }else{
            TipsToastUtil.error(getActivity(), "没有更多的区域");
        }
    }

    /**
     * Sorts the zone's scenes ascending by type and splits them into JSON pages. For 10 scenes: 10
     * / 4 = 2 with remainder 2, so pageNumber is 3 and the pages are [0,4), [4,8) and [8,10). With
     * no scenes, the previous pages stay as they were.
     */
    private void initSceneData() {
        List<Scene> sceneData =  SyncRSPDataPerference.instance().getZoneSceneByZoneId(zoneid);
        if (sceneData.size() > 0) {
            SortList<Scene> sortList = new SortList<>();
            sortList.sortByInteger(sceneData, "getType", "asc");
            pageNumber = sceneData.size() / numberOfPager;
            if (sceneData.size() % numberOfPager > 0) {
                pageNumber += 1;
            }
            scenes.clear();
            // split the scenes into pages of numberOfPager entries, each stored as JSON
            for (int i = 0; i < pageNumber; i++) {
                List<Scene> temp;
                // The last page runs to the end of the list, so it can hold fewer than
                // numberOfPager scenes.
                if (i == pageNumber - 1) {
                    temp = sceneData.subList(numberOfPager * i, sceneData.size());
                } else {
                    temp = sceneData.subList(numberOfPager * i, (i + 1) * numberOfPager);
                }
                scenes.add(JsonUtil.toJson(temp));
            }
        }
    }


    /**
     * Refills devices with the zone's devices except air purifiers and IR redirect types. It drops
     * any device for which DeviceImageUtil returns -1, then shows the defend button only when a
     * model-2 camera remains.
     */
    private void getDeviceData() {
        devices.clear();
        List<Device> tmp = SyncRSPDataPerference.instance().getZoneDeviceExcludeType(zoneid, GenericEnums.DeviceType.AIR_PURIFIER, GenericEnums.DeviceType.IR_REDIRECT);
        // Removing through the iterator avoids a ConcurrentModificationException while looping
        // over tmp.
        Iterator<Device> iterator = tmp.iterator();
        while (iterator.hasNext()) {
            Device device = iterator.next();
            if (DeviceImageUtil.getImageResource(device) == -1)
                iterator.remove();
        }
        devices.addAll(tmp);
        LogFactory.createLog().d("de size:" + tmp.size());

        if (isHaveMCamera()) {
            btn_defend.setVisibility(View.VISIBLE);
        } else {
            btn_defend.setVisibility(View.GONE);
        }

    }

    /**
     * Stops at the first device that is a CAMERA with model 2; an empty list gives false.
     */
    private boolean isHaveMCamera() {
        boolean ishave = false;
        for (Device device : devices) {
            if (device.getType() == GenericEnums.DeviceType.CAMERA && device.getModel() == 2) {
                ishave = true;
                break;
            }
        }

        return ishave;
    }


    /**
     * Refills airPurifierData with only the AIR_PURIFIER devices of the current zone.
     */
    private void getAirPurifierData() {
        airPurifierData.clear();

        List<Device> tmp = SyncRSPDataPerference.instance().getZoneDeviceIncludeType(zoneid, GenericEnums.DeviceType.AIR_PURIFIER);
        LogFactory.createLog().d("ar size:" + tmp.size());
        airPurifierData.addAll(tmp);
    }

    /**
     * Refreshes both collections and notifies the grid adapter. It needs mDeviceAdapter, which
     * initAllViews creates.
     */
    private void updateState() {
        getAirPurifierData();
        getDeviceData();
        LogFactory.createLog().d("size" + devices.size());
        mDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Re-reads only the purifier data; the grid adapter is not notified.
     */
    private void updatePurfier() {
        getAirPurifierData();
    }

    private void updateDevice() {
        getDeviceData();
        mDeviceAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_defend)
    @Optional
    protected void gotoDefend() {
    }

    /**
     * Local message codes for the sync outcome; codes 66, 70, 71 and 80 arrive from broadcasts
     * through SendBroadCastReceiver.
     */
    private final int NODEVICETOSEARCH = 0;
    private final int BOXHIDEALL = 1;

    /**
     * Created without a Looper argument, so it uses the creating thread's looper, and the view
     * updates below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NODEVICETOSEARCH:
                    if (box != null) {
                        box.hideAll();
                    }
                    addDevice();
                    break;
                case BOXHIDEALL:
                    if (box != null) {
                        box.hideAll();
                    }
                    break;
                // 66 refreshes both collections, 70 only the grid, and 71 only the purifier data.
                case 66:
                    updateState();
                    break;
                case 70:
                    updateDevice();
                    break;
                case 71:
                    updatePurfier();
                    break;
                case 80: {
                    Message message = new Message();
                    message.what = 80;
                    message.arg1 = msg.arg1;
                    message.arg2 = msg.arg2;
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Reads "handleid" from the extras and posts it as the message code, so a missing key gives 0,
     * which is NODEVICETOSEARCH. For code 80, the "cur" extra is copied into both arg1 and arg2.
     */
    public class SendBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            int handleid = bundle.getInt("handleid");
            if (handleid == 80) {
                int cur = bundle.getInt("cur");
                handler.obtainMessage(handleid, cur, cur).sendToTarget();
            } else {
                handler.obtainMessage(handleid).sendToTarget();
            }
        }


    }

}
