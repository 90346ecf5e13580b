/*
 * Lists the account's washing machines and opens WasherActivity for the tapped one. On every
 * resume it fetches the home schema for type 10, merges active devices and favourites into one
 * list, keeps only washing machines, removes duplicates by id and refreshes the adapter. The list
 * and the favourite-id set are filled in place, because the adapter and the click listener both
 * read them. A tapped row passes its device id and whether it is a favourite.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.adapter.WashAdapter;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.KZYHomeSchemaRSP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The account's washing machines (device type 10), in use first, then the favourites. A row opens
 * WasherActivity.
 */
public class WashDevicesActivity extends BasicActivity {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.lv_wash)
    ListView mLvWash;

    /**
     * Shared with WashAdapter by reference; it is only cleared and refilled, never replaced, so
     * the adapter keeps seeing the current rows.
     */
    private List<Device> washers = new ArrayList<Device>();
    /**
     * Ids of every favourite from the reply, of any type, used only for the favourite flag passed
     * on a row tap.
     */
    private Set<String> favors = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_devices);
        ButterKnife.inject(this);
        mTvTitle.setText("洗衣机");
        mLvWash.setAdapter(new WashAdapter(this, washers));
        mLvWash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes washers directly, which matches the rows because the
                // adapter reads the same list.
                Device device = washers.get(position);
                Intent intent = new Intent(WashDevicesActivity.this, WasherActivity.class);
                intent.putExtra("did", device.getId());
                intent.putExtra("favor", favors.contains(device.getId()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so changes made in WasherActivity show when the user comes
        // back.
        new HttpConnectionUtil(homeHandler, headers).get(serverAddress + "/kzy/home?types=10");
    }

    private HttpHandler homeHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            RESTResult<KZYHomeSchemaRSP> resp = JsonUtil.toObject(json, new TypeReference<RESTResult<KZYHomeSchemaRSP>>() {
            });
            // Both collections are emptied before refilling, so devices missing from the new reply
            // disappear.
            washers.clear();
            favors.clear();
            // Ids already listed; Set.add returns false for a repeat, so each device appears once.
            Set<String> dids = new HashSet<String>();
            List<Device> all = new ArrayList<Device>();
            if (resp.getData().getActives() != null) {
                // Active devices are added first, so a device that is both active and a favourite
                // keeps its active position.
                all.addAll(resp.getData().getActives());
            }
            if (resp.getData().getFavos() != null) {
                for (Device d : resp.getData().getFavos()) {
                    favors.add(d.getId());
                    all.add(d);
                }
            }
            for (Device d : all) {
                // Example: actives [A washer, B other type], favos [A, C washer] gives washers [A,
                // C] and favors {A, C}.
                if (d.getType().equals(GenericEnums.DeviceType.WASHING_MACHINE) && dids.add(d.getId())) {
                    washers.add(d);
                }
            }
            ((WashAdapter) mLvWash.getAdapter()).notifyDataSetChanged();
        }

        @Override
        protected void failed(String json) {
            TipsToastUtil.error(WashDevicesActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            TipsToastUtil.error(WashDevicesActivity.this, "获取数据失败");
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(WashDevicesActivity.this, "获取数据失败");
        }
    };
}
