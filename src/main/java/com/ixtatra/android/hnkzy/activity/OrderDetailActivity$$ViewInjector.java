/*
 * Binds OrderDetailActivity's views after the base activity's bindings: six TextViews are looked
 * up by id and cast, and the submit button is stored as mBtnSubmit and given a debounced listener
 * that calls pay(). reset clears the base bindings first, then all seven fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class OrderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderDetailActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ep_name, "field 'mTvEpName'");
    target.mTvEpName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pid, "field 'mTvPid'");
    target.mTvPid = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    // The same lookup serves the field and the listener; the activity hides or shows this button
    // by payment status.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'pay'");
    target.mBtnSubmit = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pay();
        }
      });
  }

  /**
   * Clears in the same base-first order that inject binds.
   */
  public static void reset(OrderDetailActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mTvEpName = null;
    target.mTvPid = null;
    target.mTvDesc = null;
    target.mTvTotal = null;
    target.mTvStatus = null;
    target.mBtnSubmit = null;
  }
}
