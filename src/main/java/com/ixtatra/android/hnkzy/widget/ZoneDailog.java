/*
 * A themed Dialog around a view supplied by the caller; only an empty list in that view is filled
 * with the zone names.
 */
package com.ixtatra.android.hnkzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference;
import com.ixtatra.smartmgr.entities.db.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * The zone picker: a dialog showing the given view. A list lv_listview in it that has no adapter
 * gets one row per zone, "默认区域" first and then the stored zones, in the order the caller's
 * click listener reads them. The caller places its window.
 */
public class ZoneDailog extends Dialog {

    public ZoneDailog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        ListView listView = (ListView) view.findViewById(R.id.lv_listview);
        // A caller that set its own adapter keeps it, and without lv_listview nothing is filled.
        // Row 0 is the default zone, so row n is stored zone n-1; with two stored zones, row 2 is
        // the second stored zone.
        if (listView != null && listView.getAdapter() == null) {
            List<String> names = new ArrayList<String>();
            names.add("默认区域");
            for (Zone zone : SyncRSPDataPerference.instance().getZones()) {
                names.add(zone.getName());
            }
            listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_zone, names));
        }
    }
}
