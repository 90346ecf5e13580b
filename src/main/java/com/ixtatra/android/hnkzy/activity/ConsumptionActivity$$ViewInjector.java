/*
 * Binds the views of ConsumptionActivity's layout to its fields and wires four click handlers,
 * with a matching method that clears those bindings again. inject first runs the same step for the
 * BasicActivity part, then looks up each id in source through the finder, casts the view to the
 * field's type and stores it on target. reset undoes this in the same order and leaves every field
 * it covers null. inject must run after the layout is set and before any of these fields is read.
 */
package com.ixtatra.android.hnkzy.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.widget.indicator.PageIndicatorView;

public class ConsumptionActivity$$ViewInjector {
  /**
   * Every lookup is required, and the quoted text names the field and method so that a missing id
   * can be reported by name; a view whose class does not match the field's type fails at the cast.
   */
  public static void inject(final ButterKnife.Finder finder, final ConsumptionActivity target, Object source) {
    // Base fields are bound first so that the inherited part of target is ready before this
    // class's own fields are filled.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_device, "field 'mTvDevice'");
    target.mTvDevice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_page, "field 'mViewPage'");
    target.mViewPage = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.rl_viewpager, "field 'mRlViewpager'");
    target.mRlViewpager = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
    target.mTvBalance = (TextView) view;
    // One view serves both as a field and as the click target for start, so it is stored and then
    // given a listener.
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'start'");
    target.mBtnStart = (Button) view;
    // A DebouncingOnClickListener ignores clicks that come before its re-enable step has run on
    // the main thread, so a fast double tap calls start once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.start();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_end, "field 'mBtnEnd' and method 'end'");
    target.mBtnEnd = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.end();
        }
      });
    view = finder.findRequiredView(source, R.id.cb_favor, "field 'mCbFavor'");
    target.mCbFavor = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
    target.mTvError = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nwk_status, "field 'mTvNwkStatus'");
    target.mTvNwkStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'mLlLoading'");
    target.mLlLoading = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (PageIndicatorView) view;
    view = finder.findRequiredView(source, R.id.iv_device, "field 'mIvDevice'");
    target.mIvDevice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'goRecharge'");
    target.tv_recharge = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.goRecharge();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_repair, "field 'mTvRepair' and method 'goRepair'");
    target.mTvRepair = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.goRepair();
        }
      });
  }

  public static void reset(ConsumptionActivity target) {
    // Base fields are cleared before this class's own, mirroring inject; any later read of these
    // fields sees null.
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mTvDevice = null;
    target.mTvStatus = null;
    target.mViewPage = null;
    target.mRlViewpager = null;
    target.mTvBalance = null;
    target.mBtnStart = null;
    target.mBtnEnd = null;
    target.mCbFavor = null;
    target.mTvError = null;
    target.mTvNwkStatus = null;
    target.mLlLoading = null;
    target.indicator = null;
    target.mIvDevice = null;
    target.tv_recharge = null;
    target.mTvRepair = null;
  }
}
