package com.ixtatra.android.hnkzy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The zone picker: a dialog showing the given view. The caller places its window.
 */
public class ZoneDailog extends Dialog {

    public ZoneDailog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }
}
