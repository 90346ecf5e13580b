/*
 * Shows devices as rows with an image, a name and at most one status label. Which label shows
 * depends on whether the device's id is in the using list and, if it is not, on the device's
 * network status. Rows are recycled through the holder in the view tag. Each bind sets the
 * visibility of both labels, so a reused row never keeps the previous device's label.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.DeviceImageUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;

import java.util.List;
import java.util.Map;

public class MainDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<Device> data;
    private Map<String, Enterprise> seller;
    /**
     * Ids of devices currently in use. contains is a linear scan, so each bind costs one pass over
     * this list.
     */
    private List<String> using;

    public MainDeviceAdapter(Context context, List<Device> data, Map<String, Enterprise> seller, List<String> using) {
        this.context = context;
        this.data = data;
        this.seller = seller;
        this.using = using;
    }


    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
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
            view = LayoutInflater.from(this.context).inflate(R.layout.item_main_device, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        Device device = (Device) getItem(i);
        // DeviceImageUtil picks the image resource from the device, and it is set again on every
        // bind.
        viewHolder.ivDevice.setImageResource(DeviceImageUtil.getImageResource(device));
        viewHolder.tvDevice.setText(device.getName());

        // In use wins: a device in using shows only tvStatus, even when it is offline. Otherwise
        // tvNwkStatus shows only for OFFLINE; for example, an online device that is not in use
        // shows neither label.
        if(using.contains(device.getId())){
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvNwkStatus.setVisibility(View.GONE);
        }else{
            viewHolder.tvStatus.setVisibility(View.GONE);
            if(device.getNwkStatus() == GenericEnums.DeviceNwkStatus.OFFLINE){
                viewHolder.tvNwkStatus.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvNwkStatus.setVisibility(View.GONE);
            }

        }

        return view;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_recharge)
        TextView tvRecharge;
        @InjectView(R.id.ll_right)
        LinearLayout llRight;
        @InjectView(R.id.iv_device)
        ImageView ivDevice;
        @InjectView(R.id.tv_device)
        TextView tvDevice;
        @InjectView(R.id.tv_status)
        TextView tvStatus;
        @InjectView(R.id.tv_nwk_status)
        TextView tvNwkStatus;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
