/*
 * Binds the recharge screen's views by resource id into RechargeActivity's fields and wires the
 * submit button. reset clears the same fields. Every lookup is required, so the inflated layout
 * must hold each id before inject runs.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class RechargeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RechargeActivity target, Object source) {
    // The parent activity's views are bound first, so fields inherited from BasicActivity are set
    // before this class's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.gv_prod, "field 'mGvProd'");
    target.mGvProd = (GridView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = (Button) view;
    // A tap on the submit button calls target.submit() through a debouncing listener, which
    // filters rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_pro, "field 'llPro'");
    target.llPro = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_wxCode_pay, "field 'llWxCodePay'");
    target.llWxCodePay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_wxcode, "field 'ivWxcode'");
    target.ivWxcode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_wxcode, "field 'tvWxcode'");
    target.tvWxcode = (TextView) view;
  }

  public static void reset(RechargeActivity target) {
    // Clears the parent's bindings too, mirroring inject, then drops the references to this
    // screen's views.
    BasicActivity$$ViewInjector.reset(target);
    target.mGvProd = null;
    target.mBtnSubmit = null;
    target.llPro = null;
    target.llWxCodePay = null;
    target.ivWxcode = null;
    target.tvWxcode = null;
  }
}
