/*
 * Wraps a view so that a loading layer can cover it without the caller changing any layout files.
 * The constructor swaps the view out of its parent for a FrameLayout that holds the view and,
 * above it, a hidden loading layout. showLoadingLayout and hideAll then only toggle that layer's
 * visibility.
 */
package com.ixtatra.dynamicbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtatra.android.hnkzy.R;

/**
 * Puts a loading layer over a view. The view is moved into a FrameLayout that takes its place in
 * its parent; the layer lies on top of it and is shown or hidden on demand.
 */
public class DynamicBox {

    private View loading;

    public DynamicBox(Context context, View targetView) {
        // The target must already be attached to a ViewGroup parent; otherwise parent is null and
        // the constructor throws.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        // The index and layout params are saved before removal so that the frame takes exactly the
        // target's place and size.
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeView(targetView);

        FrameLayout frame = new FrameLayout(context);
        frame.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating with the frame as root but without attaching gives the layer FrameLayout
        // params from its XML.
        loading = LayoutInflater.from(context).inflate(R.layout.dynamicbox_loading, frame, false);
        loading.setVisibility(View.GONE);
        // Added after the target, so it is drawn on top of it.
        frame.addView(loading);
        parent.addView(frame, index, params);
    }

    public void showLoadingLayout() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        loading.setVisibility(View.GONE);
    }
}
