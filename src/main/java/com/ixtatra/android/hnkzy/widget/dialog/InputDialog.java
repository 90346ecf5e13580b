/*
 * Builds the card form dialog from one layout that holds both forms and switches between them with
 * setType. builder must be called first: it finds every view and creates the Dialog, and every
 * other method uses those fields. The setters return this so calls chain. The caller then shows
 * the dialog and reads the inputs from its button listeners.
 */
package com.ixtatra.android.hnkzy.widget.dialog;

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
 * The card form. Type 1 edits a card: input 1 is the holder name, input 2 the limit. Type 2 adds
 * a card: input 3 is the card id, with a scan button beside it, and input 4 the holder name.
 * The positive and negative buttons close the dialog and then run their listener; the scan
 * button leaves it open so a scanned id can be put into input 3.
 */
public class InputDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private View llEdit;
    private View llAdd;
    /**
     * Indexes 0 to 3 hold inputs 1 to 4, so getInputN reads inputs[N-1].
     */
    private EditText[] inputs = new EditText[4];
    private Button btnPos;
    private Button btnNeg;
    private Button btnScan;
    /**
     * Decides which input showSoftInput focuses; it starts at 1, the form that builder shows.
     */
    private int type = 1;

    public InputDialog(Context context) {
        this.context = context;
    }

    public InputDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        txtTitle = (TextView) view.findViewById(R.id.input_title);
        llEdit = view.findViewById(R.id.input_edit);
        llAdd = view.findViewById(R.id.input_add);
        inputs[0] = (EditText) view.findViewById(R.id.input_1);
        inputs[1] = (EditText) view.findViewById(R.id.input_2);
        inputs[2] = (EditText) view.findViewById(R.id.input_3);
        inputs[3] = (EditText) view.findViewById(R.id.input_4);
        btnPos = (Button) view.findViewById(R.id.input_pos);
        btnNeg = (Button) view.findViewById(R.id.input_neg);
        btnScan = (Button) view.findViewById(R.id.input_scan);
        // Default texts with no listener, so both buttons only close the dialog until a caller
        // replaces them.
        setButton(btnPos, "确定", null);
        setButton(btnNeg, "取消", null);

        dialog = new Dialog(context, R.style.WidgetsDialog);
        // The width is 85% of the screen, for example 918 px on a 1080 px screen, and the height
        // follows the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts on the edit form, with the add form hidden.
        setType(1);
        return this;
    }

    public InputDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public InputDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public InputDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    public InputDialog setScanButton(View.OnClickListener listener) {
        // The listener is not wrapped, so nothing closes the dialog here; passing null clears any
        // click handling.
        btnScan.setOnClickListener(listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Each call replaces the previous wrapper, so only the latest listener runs. The inputs
        // stay readable after dismiss because this object keeps its references to them.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 1: the edit form (inputs 1-2); 2: the add form (inputs 3-4 and the scan button).
     */
    public void setType(int type) {
        this.type = type;
        // Any value other than 1 or 2 hides both forms.
        llEdit.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        llAdd.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public void setInput1(String text) {
        inputs[0].setText(text);
    }

    public void setInput2(String text) {
        inputs[1].setText(text);
    }

    public void setInput3(String text) {
        inputs[2].setText(text);
    }

    public String getInput1() {
        return inputs[0].getText().toString();
    }

    public String getInput2() {
        return inputs[1].getText().toString();
    }

    public String getInput3() {
        return inputs[2].getText().toString();
    }

    public String getInput4() {
        return inputs[3].getText().toString();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Focuses the first input of the form and opens the keyboard for it.
     */
    public void showSoftInput() {
        // Type 2 focuses inputs[2], the card id; any other type focuses inputs[0], the holder
        // name.
        EditText first = inputs[type == 2 ? 2 : 0];
        first.requestFocus();
        // Puts the cursor after any preset text, such as a name set with setInput1.
        first.setSelection(first.getText().length());
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may leave it
            // closed.
            imm.showSoftInput(first, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
