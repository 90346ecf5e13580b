/*
 * Adds nothing to ViewPager; with only the layout constructor, it can be inflated from XML but not
 * built from a Context alone.
 */
package com.ixtatra.android.hnkzy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The scene pager of the home screen.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
