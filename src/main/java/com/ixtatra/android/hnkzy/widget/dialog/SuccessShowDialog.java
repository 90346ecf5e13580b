/*
 * builder must run before any setter or show, because it creates the views and the Dialog. The
 * setters return this so calls chain, and they change the shared views in place.
 */
package com.ixtatra.android.hnkzy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtatra.android.hnkzy.R;

/**
 * A success notice: a green tick, an optional title, the message and one button that closes the
 * dialog and then runs its listener.
 */
public class SuccessShowDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnPos;

    public SuccessShowDialog(Context context) {
        this.context = context;
    }

    public SuccessShowDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_success_show, null);
        txtTitle = (TextView) view.findViewById(R.id.success_title);
        txtMsg = (TextView) view.findViewById(R.id.success_msg);
        btnPos = (Button) view.findViewById(R.id.success_pos);
        // Sets the default text with no listener, so on a dialog shown without setPositiveButton
        // the button still closes it.
        setPositiveButton("确定", null);

        dialog = new Dialog(context, R.style.WidgetsDialog);
        // 85% of the screen width, for example 612 px on a 720 px screen, and as tall as the
        // content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * With false, back no longer closes the dialog, so the button is the only way out.
     */
    public SuccessShowDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SuccessShowDialog setShowTitle(boolean show) {
        // GONE removes the title from the layout, so the message moves up into its space.
        txtTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SuccessShowDialog setShowMessage(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public SuccessShowDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPos.setText(text);
        // A later call replaces this wrapper, so only the latest listener runs.
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
