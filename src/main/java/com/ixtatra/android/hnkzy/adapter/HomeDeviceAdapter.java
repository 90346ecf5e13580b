/*
 * Supplies one grid cell per device in the caller's list, inflating item_home_device only when no
 * recycled cell is given and then filling the image from DeviceImageUtil and the device's name.
 * The list is held by reference, so count and items always reflect the owner's current contents.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.DeviceImageUtil;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;

/**
 * Grid cells of the home devices: the device's image and its name. Reads the caller's list, so the
 * owner calls notifyDataSetChanged after changing it.
 */
public class HomeDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<Device> data;

    public HomeDeviceAdapter(Context context, List<Device> data) {
        this.context = context;
        this.data = data;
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
        // The row position serves as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled cell when one is given and inflates a new one only otherwise.
        if (view == null) {
            // Passing the parent with attach false gives the cell the grid's layout params without
            // adding it twice.
            view = LayoutInflater.from(context).inflate(R.layout.item_home_device, viewGroup, false);
        }
        Device device = data.get(i);
        ((ImageView) view.findViewById(R.id.iv_device)).setImageResource(DeviceImageUtil.getImageResource(device));
        ((TextView) view.findViewById(R.id.tv_device)).setText(device.getName());
        return view;
    }
}
