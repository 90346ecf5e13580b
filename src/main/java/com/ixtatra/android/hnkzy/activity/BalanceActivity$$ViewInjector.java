/*
 * Binds BalanceActivity's two list views from the source object. It first runs the BasicActivity
 * binder so the inherited fields are filled, then looks up lv_balance and lv_payment and casts
 * each to McListView. reset mirrors this: it clears the parent's fields first, then both lists.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.widget.McListView;

public class BalanceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.BalanceActivity target, Object source) {
    com.ixtatra.android.hnkzy.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.lv_balance, "field 'mLvBalance'");
    target.mLvBalance = (McListView) view;
    view = finder.findRequiredView(source, R.id.lv_payment, "field 'mLvPayment'");
    target.mLvPayment = (McListView) view;
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.BalanceActivity target) {
    com.ixtatra.android.hnkzy.activity.BasicActivity$$ViewInjector.reset(target);
    target.mLvBalance = null;
    target.mLvPayment = null;
  }
}
