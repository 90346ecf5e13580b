/*
 * Binds the four text views of one product row. inject looks up each id inside the row view passed
 * as source and stores it in the holder's field, failing if an id is absent. reset sets those
 * fields back to null.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class SettleActivity$ProductAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettleActivity.ProductAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_quantity, "field 'mTxtQuantity'");
    target.mTxtQuantity = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_ori_price, "field 'mTxtOriPrice'");
    target.mTxtOriPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_price, "field 'mTxtPrice'");
    target.mTxtPrice = (TextView) view;
  }

  public static void reset(SettleActivity.ProductAdapter.ViewHolder target) {
    target.mTxtName = null;
    target.mTxtQuantity = null;
    target.mTxtOriPrice = null;
    target.mTxtPrice = null;
  }
}
