/*
 * A full-screen PopupWindow built from the guide layout. Both the whole view and the guide_ok
 * button close it. Every way of closing it, including back and outside touches, ends in one
 * PopDissEvent post from the dismiss listener.
 */
package com.ixtatra.android.hnkzy.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixtatra.android.hnkzy.Event.PopDissEvent;
import com.ixtatra.android.hnkzy.R;

import de.greenrobot.event.EventBus;

/**
 * The first-run guide over the whole screen, its text starting below the status bar. A tap
 * anywhere closes it; closing posts PopDissEvent(0) so the caller can restore the bar tint.
 */
public class PopUp extends PopupWindow {

    public PopUp(Activity activity, int screenWidth, int statusBarHeight) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_guide, null);
        // Adds the status bar height to the top padding; for example, 24 px of padding and a 63 px
        // bar give 87 px, so the content sits below the bar.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.setOnClickListener(close);
        view.findViewById(R.id.guide_ok).setOnClickListener(close);

        setContentView(view);
        setWidth(screenWidth);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the back key reaches the window and dismisses it.
        setFocusable(true);
        // A background drawable is set so outside touches and back can dismiss the window;
        // transparent keeps the guide layout's own colours visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new PopDissEvent(0));
            }
        });
    }
}
