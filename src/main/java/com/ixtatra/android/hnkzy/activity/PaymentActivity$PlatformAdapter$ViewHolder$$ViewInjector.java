/*
 * Binds one payment option row. The icon, name and radio views are looked up in the row view and
 * stored in the holder's fields, and each lookup is required, so a missing id in the row layout
 * fails here. reset nulls all three fields so the holder keeps no view references.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class PaymentActivity$PlatformAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PaymentActivity.PlatformAdapter.ViewHolder target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = (TextView) view;
    view = finder.findRequiredView(source, R.id.radio, "field 'mRadio'");
    target.mRadio = (RadioButton) view;
  }

  public static void reset(PaymentActivity.PlatformAdapter.ViewHolder target) {
    target.mImgIcon = null;
    target.mTxtName = null;
    target.mRadio = null;
  }
}
