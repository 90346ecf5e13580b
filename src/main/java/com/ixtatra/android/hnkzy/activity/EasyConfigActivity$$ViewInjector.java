/*
 * Binds the activity's layout views to its fields and hooks up its listeners, then undoes that
 * binding. inject first runs the parent BasicActivity binder, so inherited fields are bound before
 * this activity's own. It then looks up each view by id through the Finder, casts it to the
 * field's type and assigns it. findRequiredView fails when an id is absent from the layout, and
 * the quoted text names the field or method in that failure. reset clears the same fields after
 * the parent reset.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.widget.McListView;

public class EasyConfigActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can still call into the activity after inject
   * has returned.
   */
  public static void inject(ButterKnife.Finder finder, final EasyConfigActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ssid, "field 'mTvSsid'");
    target.mTvSsid = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = (TextView) view;
    // The checkbox both fills a field and forwards every checked change, together with the new
    // state, to showPasswordCheckedChange.
    view = finder.findRequiredView(source, R.id.cb_show_password, "field 'cbShowPassword' and method 'showPasswordCheckedChange'");
    target.cbShowPassword = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.showPasswordCheckedChange(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'easyConfig'");
    target.btnSearch = (Button) view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // posted through, so a fast double tap runs easyConfig once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.easyConfig();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'completeToNext'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.completeToNext();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_search_icon, "field 'ivSearchIcon'");
    target.ivSearchIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lv_device, "field 'lvDevice'");
    target.lvDevice = (McListView) view;
    view = finder.findRequiredView(source, R.id.ll_get_search_devices, "field 'llGetSearchDevices'");
    target.llGetSearchDevices = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_tips, "field 'llTips'");
    target.llTips = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_submit, "field 'rlSubmit'");
    target.rlSubmit = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tips_2_title, "field 'tvTips2Title'");
    target.tvTips2Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_tips_2, "field 'llTips2'");
    target.llTips2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = (LinearLayout) view;
    // The return text view is bound only for its click, so it has no field and reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_return, "method 'goBack1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goBack1();
        }
      });
  }

  /**
   * Only the fields that inject assigned are set to null; the listeners stay attached to the
   * views.
   */
  public static void reset(EasyConfigActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mTvSsid = null;
    target.mEtPassword = null;
    target.tvPassword = null;
    target.cbShowPassword = null;
    target.btnSearch = null;
    target.btnSubmit = null;
    target.ivSearchIcon = null;
    target.lvDevice = null;
    target.llGetSearchDevices = null;
    target.llTips = null;
    target.rlSubmit = null;
    target.tvTips2Title = null;
    target.llTips2 = null;
    target.ll_top = null;
  }
}
