/*
 * Binds the four widgets of a washer row into WashAdapter.ViewHolder by id and casts them. reset
 * sets the same four fields to null.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class WashAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name when wash_item lacks an id, so the layout
   * and the holder must stay in step.
   */
  public static void inject(ButterKnife.Finder finder, final WashAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_wash, "field 'ivWash'");
    target.ivWash = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) view;
  }

  public static void reset(WashAdapter.ViewHolder target) {
    target.ivWash = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvInfo = null;
  }
}
