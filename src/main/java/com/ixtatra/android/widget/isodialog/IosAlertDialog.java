/*
 * Builds a centred alert in chained steps. builder() must run first, since it inflates the layout
 * and creates the dialog that every setter uses. Setters fill in and reveal the title, message and
 * input. setPositiveButton and setNegativeButton record which buttons to show. show() decides
 * which buttons and which divider are visible just before displaying. getInput reads the input
 * line after the user has typed in it.
 */
package com.ixtatra.android.widget.isodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatra.android.hnkzy.R;

/**
 * An iOS-style alert: title, message, an optional input line and up to two buttons. Either button
 * closes the dialog and then runs its listener (which may be null). With no button set, a single
 * "确定" closes it.
 */
public class IosAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private EditText edtInput;
    private Button btnNeg;
    private Button btnPos;
    private View line;
    /**
     * These flags are set by the button setters and read only in show(), so buttons can be
     * configured in any order.
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_alert, null);
        txtTitle = (TextView) view.findViewById(R.id.alert_title);
        txtMsg = (TextView) view.findViewById(R.id.alert_msg);
        edtInput = (EditText) view.findViewById(R.id.alert_input);
        btnNeg = (Button) view.findViewById(R.id.alert_neg);
        btnPos = (Button) view.findViewById(R.id.alert_pos);
        line = view.findViewById(R.id.alert_line);

        dialog = new Dialog(context, R.style.WidgetsDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * gravity: a Gravity value for the message text, e.g. 3 (LEFT) for long lists.
     */
    public IosAlertDialog setMsg(String msg, int gravity) {
        txtMsg.setGravity(gravity);
        // The gravity is set before the text, and setMsg also makes the message visible.
        return setMsg(msg);
    }

    public IosAlertDialog showInput() {
        edtInput.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btnPos, text, listener);
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNegBtn = true;
        setButton(btnNeg, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener sees the dialog closed and can read getInput
                // or open a new dialog. The listener receives the button that was clicked.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public String getInput() {
        return edtInput.getText().toString();
    }

    public void showSoftInput() {
        // Focus must be on the input for showSoftInput to target it; the input is shown only after
        // showInput.
        edtInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edtInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void show() {
        if (!showPosBtn && !showNegBtn) {
            // The default button sets showPosBtn, so showing the same dialog again keeps it.
            setPositiveButton("确定", null);
        }
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons is shown only when both buttons are visible.
        line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
