/*
 * Binds one fault grid cell: it looks up the name label, check box and root layout inside the
 * inflated cell view and stores them on the holder. findRequiredView fails when any of the three
 * ids is missing from the layout. reset nulls the same three fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class RepairActivity$RepairAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.RepairActivity.RepairAdapter.ViewHolder target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.chk, "field 'mChk'");
    target.mChk = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = (RelativeLayout) view;
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.RepairActivity.RepairAdapter.ViewHolder target) {
    target.mTvName = null;
    target.mChk = null;
    target.mRlRoot = null;
  }
}
