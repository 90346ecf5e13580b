/*
 * Binds the six widgets of a main-screen device row into MainDeviceAdapter.ViewHolder, looking
 * each up by id in source and casting it to the field's type. reset clears all six back to null.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class MainDeviceAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids fails here, with the quoted
   * field name in the message, rather than later in getView.
   */
  public static void inject(ButterKnife.Finder finder, final MainDeviceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge'");
    target.tvRecharge = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'");
    target.ivDevice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'");
    target.tvDevice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nwk_status, "field 'tvNwkStatus'");
    target.tvNwkStatus = (TextView) view;
  }

  public static void reset(MainDeviceAdapter.ViewHolder target) {
    target.tvRecharge = null;
    target.llRight = null;
    target.ivDevice = null;
    target.tvDevice = null;
    target.tvStatus = null;
    target.tvNwkStatus = null;
  }
}
