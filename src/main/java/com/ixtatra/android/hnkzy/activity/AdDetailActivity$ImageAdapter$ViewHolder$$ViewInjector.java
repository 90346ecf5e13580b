/*
 * Binds and clears the single image view of an image row holder: inject stores the view with id iv
 * into mIv, and reset sets mIv back to null.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class AdDetailActivity$ImageAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.AdDetailActivity.ImageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = (ImageView) view;
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.AdDetailActivity.ImageAdapter.ViewHolder target) {
    target.mIv = null;
  }
}
