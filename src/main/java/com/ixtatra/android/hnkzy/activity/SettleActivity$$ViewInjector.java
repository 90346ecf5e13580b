/*
 * Binds SettleActivity's views and clicks. inject first lets BasicActivity$$ViewInjector bind the
 * inherited views. It then looks up each id in source, casts the view into the matching field, and
 * attaches debounced listeners that call skipToRemarkActivity and save. reset undoes the field
 * assignments in the same parent-first order.
 */
package com.ixtatra.android.hnkzy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class SettleActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * or method that needed it. Each cast fails if the layout puts a different view class under that
   * id.
   */
  public static void inject(ButterKnife.Finder finder, final SettleActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'mTxtPhone'");
    target.mTxtPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_address, "field 'mTxtAddress'");
    target.mTxtAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_address_info, "field 'mLayoutAddressInfo'");
    target.mLayoutAddressInfo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txt_ep_name, "field 'mTxtEpName'");
    target.mTxtEpName = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.txt_origin_price, "field 'mTxtOriginPrice'");
    target.mTxtOriginPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_discount_price, "field 'mTxtDiscountPrice'");
    target.mTxtDiscountPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_total_price, "field 'mTxtTotalPrice'");
    target.mTxtTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_remark, "field 'mTxtRemark'");
    target.mTxtRemark = (TextView) view;
    // layout_remark gets only a listener, not a field. DebouncingOnClickListener drops a click
    // that arrives before the previous one has been handled, so a quick double tap does not open
    // two remark screens.
    view = finder.findRequiredView(source, R.id.layout_remark, "method 'skipToRemarkActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.skipToRemarkActivity(
          );
        }
      });
    // The same debouncing keeps a double tap on btn_save from calling save twice in a row.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.save(
          );
        }
      });
  }

  /**
   * Only the ten fields are cleared; the click listeners stay on their views.
   */
  public static void reset(SettleActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTxtName = null;
    target.mTxtPhone = null;
    target.mTxtAddress = null;
    target.mLayoutAddressInfo = null;
    target.mTxtEpName = null;
    target.mRecyclerView = null;
    target.mTxtOriginPrice = null;
    target.mTxtDiscountPrice = null;
    target.mTxtTotalPrice = null;
    target.mTxtRemark = null;
  }
}
