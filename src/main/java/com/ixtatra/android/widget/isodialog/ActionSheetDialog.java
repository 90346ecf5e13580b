/*
 * Builds a bottom-anchored choice sheet in chained steps. builder() must run first, since it
 * inflates the layout and creates the dialog that every other setter uses. addSheetItem collects
 * labels in order. setSheetItems turns them into 48dp rows and links each one to the listener. The
 * cancel button and each row both dismiss the dialog; only a row reports its position.
 */
package com.ixtatra.android.widget.isodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.android.hnkzy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen with a cancel button below. Items are added with
 * addSheetItem and laid out by setSheetItems; the item equal to the selected text is highlighted.
 * A click closes the sheet and reports the item's 1-based position.
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout llItems;
    /**
     * Labels in the order added. The list only grows, so later setSheetItems calls rebuild rows
     * for every label added so far.
     */
    private List<String> items = new ArrayList<String>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        txtTitle = (TextView) view.findViewById(R.id.sheet_title);
        llItems = (LinearLayout) view.findViewById(R.id.sheet_items);
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling the item listener.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.WidgetsDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bottom gravity pins the window to the lower edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String item) {
        items.add(item);
        return this;
    }

    public ActionSheetDialog setSheetItems(String selected, final OnSheetItemClickListener listener) {
        // Clearing the old rows first lets setSheetItems be called again without duplicating rows.
        llItems.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            // Positions are 1-based: the first label reports 1.
            final int which = i + 1;
            TextView tv = new TextView(context);
            tv.setText(items.get(i));
            tv.setTextSize(17);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.widgets_btn_bg);
            // The highlight is an exact string match, and a null selection highlights nothing.
            boolean isSelected = selected != null && selected.equals(items.get(i));
            tv.setTextColor(context.getResources().getColor(isSelected ? R.color.widgets_selected : R.color.widgets_button));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, so the listener may open another
                    // dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            // Rows are 48dp tall, for example 144 px at density 3.
            llItems.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
        return this;
    }

    public void show() {
        dialog.show();
    }
}
