/*
 * Binds the six views of one address row holder. inject finds the name, phone, business and
 * address text views and the delete and edit buttons by id in source, then casts each into its
 * field. reset nulls all six. Every lookup is required, so the row layout must contain all six
 * ids.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class AddressActivity$AddressAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.AddressActivity.AddressAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_mobile, "field 'mTxtMobile'");
    target.mTxtMobile = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_business, "field 'mTxtBusiness'");
    target.mTxtBusiness = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_address, "field 'mTxtAddress'");
    target.mTxtAddress = (TextView) view;
    // The two buttons are bound only as fields here; their click listeners are attached for each
    // row when the adapter binds its data.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete'");
    target.mBtnDelete = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit'");
    target.mBtnEdit = (ImageButton) view;
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.AddressActivity.AddressAdapter.ViewHolder target) {
    target.mTxtName = null;
    target.mTxtMobile = null;
    target.mTxtBusiness = null;
    target.mTxtAddress = null;
    target.mBtnDelete = null;
    target.mBtnEdit = null;
  }
}
