/*
 * Shows washing machines as rows with a name, a usage status and a detail line, read from the
 * first map of each device's extended status list. getView clears status and detail, then sets
 * them from the numeric status code. For running machines, getTime works out the minutes left from
 * a start time and a per-mode duration, and falls back to a mode label when those are absent. Row
 * views are recycled through the holder stored in the view tag.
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
import com.ixtatra.smartmgr.common.enums.DeviceExtStatusKey;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class WashAdapter extends BaseAdapter {

    private Context context;

    private List<Device> devs;


    public WashAdapter(Context context, List<Device> devs) {
        this.context = context;
        this.devs = devs;
    }

    @Override
    public int getCount() {
        return devs.size();
    }

    @Override
    public Object getItem(int position) {
        return devs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.wash_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        Device dev = this.devs.get(position);
        if(!StringUtils.isEmpty(dev.getName())) {
            viewHolder.tvName.setText(dev.getName());
        } else {
            viewHolder.tvName.setText("");
        }

        // Cleared first, so a row recycled from another device keeps none of its status when
        // this device has no known status.
        viewHolder.tvStatus.setText("");
        viewHolder.tvInfo.setText("");
        // Only the first map of the list is checked for the status code. A missing status key
        // leaves both fields blank.
        if(DeviceUtils.isValidExtStatus(dev.getExtStatus())) {
            Map<String,Object> map = dev.getExtStatus().get(0);
            String key_status = DeviceExtStatusKey.status.name();
            if(map.containsKey(key_status) ) {
                // The value is parsed from its string form, so a text that is not an integer
                // throws NumberFormatException.
                int status = Integer.valueOf(map.get(key_status).toString());
                // Codes 0 and 6 show as unused in green, code 1 as in use and preparing in orange,
                // and codes 2 and 5 as in use with the remaining time in yellow. Any other code
                // leaves both fields blank.
                switch (status) {
                    case 0:
                        // 未使用
                    case 6:
                        viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
                        viewHolder.tvStatus.setText("未使用");

                        viewHolder.tvInfo.setText("");
                        break;
                    case 1:
                        // 准备中
                        viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_orange));
                        viewHolder.tvStatus.setText("正在使用");
                        viewHolder.tvInfo.setText("准备中");
                        break;
                    case 5:
                    case 2:
                        // 运行中
                        viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_yellow));
                        viewHolder.tvStatus.setText("正在使用");
                        String time = getTime(dev.getExtStatus());
                        viewHolder.tvInfo.setText(time);

                        break;
                    default:
                        break;
                }
            }

        }


        return convertView;
    }

    /**
     * Returns the detail text for a running machine, or an empty string when the first map has no
     * mode key. mode picks the map that holds the duration: mode 1 uses the first map itself, and
     * mode n uses the map at index n - 1.
     */
    private String getTime(List<Map<String, Object>> statusList) {
        Map<String,Object> map = statusList.get(0);
        String key_mode = DeviceExtStatusKey.mode.name();
        String key_begin = DeviceExtStatusKey.beginTime.name();
        String key_mins = DeviceExtStatusKey.mins.name();
        String result = "";
        boolean isget=false;
        if(map.containsKey(key_mode)){//判断是否有 执行模式字段
            int mode = Integer.valueOf(map.get(key_mode).toString());//获取开始执行模板模式
            int index = mode - 1;//stateList数组下标从0开始
            if(statusList.size() > index && map.containsKey(key_begin) ) {//判断是否可以得到执行模式数据,模式数据编号
                //获取开始执行时间
                Object ob = map.get(key_begin);
                Date begin = null;
                // A Long start time is read as epoch milliseconds and a Date is used as is. Any
                // other type leaves begin null, which sends the code to the mode-label fallback.
                if(ob instanceof Long){
                    begin = new Date((Long)ob);
                }else if(ob instanceof  Date){
                    begin = (Date)ob;
                }

                Map<String,Object> data;
                if(index == 0){
                    data = map;
                }else{
                    data = statusList.get(index);
                }
                if(begin != null && data.containsKey(key_mins))
                {
                    // mins is a duration in minutes, possibly fractional, converted to
                    // milliseconds. For example, a start at 10:00 with mins 30 and now 10:12:30
                    // leaves 17.5 minutes, which integer division cuts to 17. A negative result,
                    // meaning at least a full minute past the end, is shown as 1.
                    long mins = Math.round(Double.valueOf(data.get(key_mins).toString()) * 60 * 1000);
                    Date now = new Date();
                    long time = begin.getTime() + mins;
                    long last_mins = (time - now.getTime() )/1000/60;
                    if(last_mins < 0){
                        last_mins = 1;
                    }
                    result += "还剩余" + last_mins + "分钟";
                    isget = true;
                }

            }
            // Without a usable start time or duration, mode 1 gets one label and every other mode
            // gets the other.
            if(!isget)
            {
                if(mode == 1){
                    result = "脱水中";
                }else{
                    result = "洗涤中";
                }
            }

        }

        return result;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_wash)
        ImageView ivWash;
        @InjectView(R.id.tv_status)
        TextView tvStatus;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_info)
        TextView tvInfo;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
