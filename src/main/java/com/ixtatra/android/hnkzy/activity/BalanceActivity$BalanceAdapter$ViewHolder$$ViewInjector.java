/*
 * Fills the five TextView fields of a balance-row holder by looking up each id in the row view
 * passed as source. findRequiredView fails with the quoted field name in its message if the row
 * layout lacks an id. reset nulls the same five fields so the holder no longer refers to the row's
 * views. No parent binder is called, unlike the activity binder.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class BalanceActivity$BalanceAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.BalanceActivity.BalanceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ep_name, "field 'mTvEpName'");
    target.mTvEpName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_spend, "field 'mTvSpend'");
    target.mTvSpend = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recharge_time, "field 'mTvRechargeTime'");
    target.mTvRechargeTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
    target.mTvBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'mTvRecharge'");
    target.mTvRecharge = (TextView) view;
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.BalanceActivity.BalanceAdapter.ViewHolder target) {
    target.mTvEpName = null;
    target.mTvSpend = null;
    target.mTvRechargeTime = null;
    target.mTvBalance = null;
    target.mTvRecharge = null;
  }
}
