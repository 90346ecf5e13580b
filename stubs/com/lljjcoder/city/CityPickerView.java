package com.lljjcoder.city;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.city.bean.CityBean;
import com.lljjcoder.city.bean.DistrictBean;
import com.lljjcoder.city.bean.ProvinceBean;

/**
 * Stand-in for the CityPicker library (province/city/district picker dialog): a dialog with three
 * NumberPicker columns over the small region list below. "确定" calls onSelected with the three
 * chosen names, "取消" or back calls onCancel. NumberPicker always shows three rows, so
 * visibleItemsCount is accepted and not used.
 */
public class CityPickerView {
    /** Each entry: "province|city:district,district|city:district,...". */
    private static final String[] REGIONS = {
            "河南省|郑州市:金水区,二七区,中原区,管城回族区,惠济区|洛阳市:西工区,老城区,涧西区|开封市:龙亭区,鼓楼区,顺河回族区",
            "北京市|北京市:朝阳区,海淀区,东城区,西城区,丰台区",
            "上海市|上海市:浦东新区,黄浦区,徐汇区,静安区",
            "广东省|广州市:天河区,越秀区,海珠区|深圳市:南山区,福田区,罗湖区",
    };

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private String province, city, district;
        private boolean cityCyclic = true, districtCyclic = true;
        private int itemPadding;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            itemPadding = padding;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }

    private final Builder b;
    private OnCityItemClickListener listener;
    private NumberPicker pp, cp, dp;

    private CityPickerView(Builder builder) {
        b = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context c = b.context;
        LinearLayout row = new LinearLayout(c);
        pp = column(row);
        cp = column(row);
        dp = column(row);
        String[] provinces = new String[REGIONS.length];
        // Only these four provinces exist here; the CityPicker library offers every province, city
        // and district of China.
        for (int i = 0; i < REGIONS.length; i++)
            provinces[i] = REGIONS[i].split("\\|")[0];
        fill(pp, provinces, b.province, true);
        fillCities(b.city, b.district);
        pp.setOnValueChangedListener((p, o, n) -> fillCities(null, null));
        cp.setOnValueChangedListener((p, o, n) -> fillDistricts(null));
        new AlertDialog.Builder(c).setTitle("选择地区").setView(row)
                .setPositiveButton("确定", (d, w) -> {
                    if (listener != null)
                        listener.onSelected(new ProvinceBean(name(pp)), new CityBean(name(cp)), new DistrictBean(name(dp)));
                })
                .setNegativeButton("取消", (d, w) -> cancel())
                .setOnCancelListener(d -> cancel())
                .show();
    }

    private void cancel() {
        if (listener != null)
            listener.onCancel();
    }

    private NumberPicker column(LinearLayout row) {
        NumberPicker p = new NumberPicker(b.context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setPadding(b.itemPadding, 0, b.itemPadding, 0);
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** The "city:districts" parts of the chosen province. */
    private String[] cityParts() {
        String[] parts = REGIONS[pp.getValue()].split("\\|");
        String[] cities = new String[parts.length - 1];
        System.arraycopy(parts, 1, cities, 0, cities.length);
        return cities;
    }

    private void fillCities(String city, String district) {
        String[] parts = cityParts();
        String[] names = new String[parts.length];
        for (int i = 0; i < parts.length; i++)
            names[i] = parts[i].split(":")[0];
        fill(cp, names, city, b.cityCyclic);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        fill(dp, cityParts()[cp.getValue()].split(":")[1].split(","), district, b.districtCyclic);
    }

    private static void fill(NumberPicker p, String[] values, String selected, boolean cyclic) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        int index = 0;
        for (int i = 0; i < values.length; i++)
            if (values[i].equals(selected))
                index = i;
        p.setValue(index);
        p.setWrapSelectorWheel(cyclic);
    }

    private static String name(NumberPicker p) {
        return p.getDisplayedValues()[p.getValue()];
    }
}
