/*
 * Fills the four fields of DeviceAdapter3.ViewHolder from views found by id in source, and reset
 * sets them back to null.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class DeviceAdapter3$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceAdapter3.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvCompany = (TextView) view;
  }

  public static void reset(DeviceAdapter3.ViewHolder target) {
    target.mIvImage = null;
    target.mTvStatus = null;
    target.mTvName = null;
    target.mTvCompany = null;
  }
}
