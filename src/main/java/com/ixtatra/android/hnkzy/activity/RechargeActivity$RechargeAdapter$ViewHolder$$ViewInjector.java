/*
 * Binds the four views of one recharge grid row into a ViewHolder, looking each up under the row
 * view passed as source; reset nulls the same four fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class RechargeActivity$RechargeAdapter$ViewHolder$$ViewInjector {
  /**
   * Called from the ViewHolder constructor with the newly inflated row, so every id must exist in
   * that row layout.
   */
  public static void inject(ButterKnife.Finder finder, RechargeActivity.RechargeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_prod, "field 'mRbProd'");
    target.mRbProd = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = (RelativeLayout) view;
  }

  public static void reset(RechargeActivity.RechargeAdapter.ViewHolder target) {
    target.mTvName = null;
    target.mRbProd = null;
    target.mTvPrice = null;
    target.mRlRoot = null;
  }
}
