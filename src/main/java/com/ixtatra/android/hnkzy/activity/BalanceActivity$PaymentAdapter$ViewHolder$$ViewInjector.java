/*
 * Fills the six TextView fields of a payment-row holder by looking up each id in the row view
 * passed as source. findRequiredView reports the quoted field name if an id is missing. tv_ep_name
 * is the same id the balance row uses, but the lookup is scoped to whichever row view is given, so
 * the two holders never clash. reset nulls all six fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class BalanceActivity$PaymentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.BalanceActivity.PaymentAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ep_name, "field 'mTvEpName'");
    target.mTvEpName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_prod_name, "field 'mTvProdName'");
    target.mTvProdName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_prod_desc, "field 'mTvProdDesc'");
    target.mTvProdDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payment, "field 'mTvPayment'");
    target.mTvPayment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'mTvUpdateTime'");
    target.mTvUpdateTime = (TextView) view;
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.BalanceActivity.PaymentAdapter.ViewHolder target) {
    target.mTvEpName = null;
    target.mTvProdName = null;
    target.mTvProdDesc = null;
    target.mTvPayment = null;
    target.mTvStatus = null;
    target.mTvUpdateTime = null;
  }
}
