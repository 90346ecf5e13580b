/*
 * Connects HomeFragment's fields and click handlers to the views found in the source, and later
 * clears those fields. inject looks up each required id and casts the result into the matching
 * field. It then attaches debounced click listeners that call gotoDefend, changeZone and
 * addDevice. reset nulls the same twelve view fields, so it belongs after the views are no longer
 * used.
 */
package com.ixtatra.android.hnkzy.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.widget.LoopViewPager;
import com.ixtatra.android.widget.McGridView;
import com.ixtatra.android.widget.McListView;

public class HomeFragment$$ViewInjector {
  /**
   * Required lookups fail when the id is missing, and the quoted field text names what was
   * expected. The cast after each lookup assumes the layout uses the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_aqi, "field 'mRlAqi'");
    target.mRlAqi = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'");
    target.mTvCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
    target.mTvMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_quality, "field 'mTvQuality'");
    target.mTvQuality = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_aqi, "field 'mTvAqi'");
    target.mTvAqi = (TextView) view;
    view = finder.findRequiredView(source, R.id.vp_scene, "field 'mVpScene'");
    target.mVpScene = (LoopViewPager) view;
    view = finder.findRequiredView(source, R.id.lv_device, "field 'mLvDevice'");
    target.mLvDevice = (McListView) view;
    view = finder.findRequiredView(source, R.id.gv_device, "field 'mGvDevice'");
    target.mGvDevice = (McGridView) view;
    view = finder.findRequiredView(source, R.id.sv_device, "field 'mSvDevice'");
    target.mSvDevice = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.btn_defend, "field 'btn_defend'");
    target.btn_defend = (Button) view;
    // DebouncingOnClickListener ignores further taps that arrive before the first one is handled,
    // so a quick double press calls gotoDefend once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.gotoDefend();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zone, "field 'tv_zone' and method 'changeZone'");
    target.tv_zone = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changeZone();
        }
      });
    // btn_add is optional. When the layout lacks it, no listener is attached and no field is set,
    // which is why reset has nothing to clear for it.
    view = finder.findOptionalView(source, R.id.btn_add);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.addDevice();
          }
        });
    }
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views themselves.
   */
  public static void reset(HomeFragment target) {
    target.mRlAqi = null;
    target.mTvCity = null;
    target.mTvDate = null;
    target.mTvMsg = null;
    target.mTvQuality = null;
    target.mTvAqi = null;
    target.mVpScene = null;
    target.mLvDevice = null;
    target.mGvDevice = null;
    target.mSvDevice = null;
    target.btn_defend = null;
    target.tv_zone = null;
  }
}
