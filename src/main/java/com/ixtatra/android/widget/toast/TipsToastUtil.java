/*
 * Shows short toasts centred on screen, using a custom layout with an icon badge above the text.
 * error, smile and success differ only in the badge character and background. All three pass
 * through the same private show method.
 */
package com.ixtatra.android.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatra.android.hnkzy.R;

/**
 * Short toasts with an icon above the text: error (red), smile (orange), success (green).
 */
public class TipsToastUtil {

    public static void error(Context context, String text) {
        show(context, text, "!", R.drawable.widgets_tips_error);
    }

    public static void smile(Context context, String text) {
        show(context, text, "☺", R.drawable.widgets_tips_smile);
    }

    public static void success(Context context, String text) {
        show(context, text, "✓", R.drawable.widgets_tips_success);
    }

    private static void show(Context context, String text, String icon, int iconBg) {
        // makeText is used only for the toast it creates; its default view is replaced with the
        // inflated layout below.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_tips, null);
        TextView tvIcon = (TextView) view.findViewById(R.id.tips_icon);
        tvIcon.setText(icon);
        // The badge is a text view, so the icon is a character drawn over the given background
        // drawable.
        tvIcon.setBackgroundResource(iconBg);
        ((TextView) view.findViewById(R.id.tips_text)).setText(text);
        toast.setView(view);
        // Centring overrides the default near-bottom position of a toast.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
