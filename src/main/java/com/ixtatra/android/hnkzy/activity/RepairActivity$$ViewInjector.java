/*
 * Binds RepairActivity's title label, fault grid, remark field and submit button out of a view
 * source through ButterKnife's Finder, and routes taps on the submit button to target.submit().
 * Fields declared in BasicActivity are handled first by its own injector, both when binding and
 * when clearing. reset nulls the same four fields, so the activity stops holding the views.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.widget.McGridView;

public class RepairActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.RepairActivity target, Object source) {
    // Parent fields are bound before this class's own, so by the end every inherited view field is
    // also set.
    com.ixtatra.android.hnkzy.activity.BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gv_fault, "field 'mGvFault'");
    target.mGvFault = (McGridView) view;
    view = finder.findRequiredView(source, R.id.txt_remark, "field 'mTxtRemark'");
    target.mTxtRemark = (EditText) view;
    // findRequiredView fails when the id is absent, and the description text names the field and
    // method that needed it.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = (Button) view;
    // ButterKnife's debouncing listener lets a rapid double tap reach submit() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.RepairActivity target) {
    com.ixtatra.android.hnkzy.activity.BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mGvFault = null;
    target.mTxtRemark = null;
    target.mBtnSubmit = null;
  }
}
