/*
 * Binds MainActivity's layout views to its fields and wires its click methods, after first running
 * the BasicActivity binding so inherited fields are filled too. inject looks up each id in source
 * through the Finder, casts the view to the field's type, and for click-bound ids sets a listener
 * that calls the matching MainActivity method. reset clears the same fields, parent first.
 */
package com.ixtatra.android.hnkzy.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.indicator.PageIndicatorView;

public class MainActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted description rather than leaving a null field; the description names the field and
   * method so the error points at what needs the view.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    // Parent bindings run first so BasicActivity's own fields are set before this class's.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser'");
    target.tvUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_config, "field 'btnConfig' and method 'gotoConfig'");
    target.btnConfig = (Button) view;
    // The debouncing listener ignores clicks that arrive while a previous click is still being
    // handled, so a quick double tap calls gotoConfig once; the same holds for every listener
    // below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view p0 is not used; the handler calls the target method with no arguments.
        @Override public void doClick(
          View p0
        ) {
          target.gotoConfig();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_qr, "field 'llQr' and method 'gotoQr'");
    target.llQr = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoQr();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bill, "field 'llBill' and method 'gotoBill'");
    target.llBill = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoBill();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_device, "field 'lvDevice'");
    target.lvDevice = (McListView) view;
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPage'");
    target.viewPage = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (PageIndicatorView) view;
    view = finder.findRequiredView(source, R.id.rl_viewpager, "field 'rlViewpager'");
    target.rlViewpager = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_no_device, "field 'ivNoDevice'");
    target.ivNoDevice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_main_all, "field 'llMainAll'");
    target.llMainAll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qr, "field 'tvQr'");
    target.tvQr = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_wave, "field 'iv_wave'");
    target.iv_wave = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_qr, "field 'iv_qr'");
    target.iv_qr = (ImageView) view;
    // ll_card, ll_input and ll_wash get only click listeners; MainActivity keeps no field for
    // them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_card, "method 'gotoCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoCard();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_input, "method 'input'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.input();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_wash, "method 'gotoWash'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoWash();
        }
      });
  }

  /**
   * Nulls every field inject assigned, parent fields first; the click listeners already set on the
   * views are left in place.
   */
  public static void reset(MainActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.tvUser = null;
    target.btnConfig = null;
    target.llQr = null;
    target.llBill = null;
    target.lvDevice = null;
    target.viewPage = null;
    target.indicator = null;
    target.rlViewpager = null;
    target.ivNoDevice = null;
    target.llMainAll = null;
    target.tvId = null;
    target.tvQr = null;
    target.iv_wave = null;
    target.iv_qr = null;
  }
}
