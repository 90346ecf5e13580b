/*
 * Lists found devices by name, marking each row with a fixed found-status text in the green text
 * colour. getView reuses row views through their tag, so each row's holder is built once. The
 * device list is held as passed, and its size is the row count.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter3 extends BaseAdapter {

    private Context context;
    private List<Device> data;
    private String uid;
    private Map<String, String> map = new HashMap<>();


    public DeviceAdapter3(Context context, List<Device> data, String uid) {
        this.context = context;
        this.data = data;
        this.uid = uid;
    }


    public void put(String eid,String name)
    {
        map.put(eid,name);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflating against viewGroup with attachToRoot false gives the row the parent's
            // layout params without adding it, because the list adds the row itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.device3, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }


        Device dev = (Device) getItem(i);


        // Status text and colour are the same for every row, so only the name differs between
        // devices.
        viewHolder.mTvName.setText(dev.getName());
        viewHolder.mTvStatus.setText("已搜索到设备");
        viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_green));


        return view;
    }


    static class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView mIvImage;
        @InjectView(R.id.tv_status)
        TextView mTvStatus;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_company)
        TextView mTvCompany;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
