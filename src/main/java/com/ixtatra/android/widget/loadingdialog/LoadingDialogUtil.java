/*
 * Keeps at most one loading dialog open through a static field. show closes any earlier dialog
 * before building a new one from the given context. dismiss closes and forgets it. Every caller
 * shares this single dialog.
 */
package com.ixtatra.android.widget.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtatra.android.hnkzy.R;

/**
 * One loading dialog for the whole app: show replaces the one showing, dismiss may be called at
 * any time.
 */
public class LoadingDialogUtil {

    /**
     * Holds the current dialog, and with it the context it was built from, until dismiss runs.
     */
    private static Dialog dialog;

    public static void show(Context context, String msg) {
        // Closing first ensures that two overlapping show calls never leave an earlier dialog
        // open.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.loading_msg)).setText(msg);
        dialog = new Dialog(context, R.style.WidgetsDialog);
        // Touches outside do not close it; dismiss is the way to remove it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its activity is gone already
            }
            // The reference is cleared even when dismissing threw, so a dead dialog is never
            // reused or dismissed again.
            dialog = null;
        }
    }
}
