/*
 * Binds PayActivity's views and click handlers to its layout. inject looks up each id through the
 * given finder, stores the views in the activity's fields, and attaches listeners that forward
 * taps to the activity's pay, cancel and pay-all methods. reset clears those fields again. Both
 * methods call the BasicActivity counterpart first, so inherited fields are handled the same way.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class PayActivity$$ViewInjector {
  /**
   * The finder throws if a required id is absent from source, and the quoted description names the
   * field or method in that error. The casts assume each id is declared with the matching widget
   * type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final PayActivity target, Object source) {
    // Base-class fields are bound before this class's own, so anything the parent sets up is
    // present when these are filled.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_pay_ali, "field 'llAli' and method 'payAli'");
    target.llAli = (LinearLayout) view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double tap
    // on a payment option calls payAli only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.payAli();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_pay_wx, "field 'llWx' and method 'payWX'");
    target.llWx = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.payWX();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pid, "field 'tvPid'");
    target.tvPid = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_type, "field 'tvProductType'");
    target.tvProductType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'tvProductPrice'");
    target.tvProductPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_pro, "field 'tvProductPro'");
    target.tvProductPro = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_time, "field 'tvProductTime'");
    target.tvProductTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'calcel'");
    target.tvCancel = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.calcel();
        }
      });
    // This view gets a field but no listener; initData toggles its visibility to show or hide the
    // payment buttons.
    target.llPayBt = (LinearLayout) finder.findRequiredView(source, R.id.ll_pay_bt, "field 'llPayBt'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tvPayTime'");
    target.tvPayTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay_type_v, "field 'tvPayTypeV'");
    target.tvPayTypeV = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_6, "field 'tv6'");
    target.tv6 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay_status_v, "field 'tv_pay_status_v'");
    target.tv_pay_status_v = (TextView) view;
    // ll_pay_all gets a click handler only, so no field is kept for it and reset has nothing to
    // clear.
    view = finder.findRequiredView(source, R.id.ll_pay_all, "method 'payAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.payAll();
        }
      });
  }

  /**
   * Nulls every field inject set, so the activity no longer holds the views; the click listeners
   * stay attached to the views themselves.
   */
  public static void reset(PayActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.llAli = null;
    target.llWx = null;
    target.tvReturn = null;
    target.tvPid = null;
    target.tvDesc = null;
    target.tvType = null;
    target.tvTotal = null;
    target.tvCreateTime = null;
    target.tvProductName = null;
    target.tvProductType = null;
    target.tvProductPrice = null;
    target.tvProductPro = null;
    target.tvProductTime = null;
    target.tvCancel = null;
    target.llPayBt = null;
    target.tvPayTime = null;
    target.tvPayTypeV = null;
    target.tv6 = null;
    target.tv_pay_status_v = null;
  }
}
