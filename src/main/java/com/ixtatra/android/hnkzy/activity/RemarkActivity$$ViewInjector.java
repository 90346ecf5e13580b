/*
 * Binds RemarkActivity's views after the base activity's bindings: the title and remark field are
 * stored, and the submit button gets a debounced listener that calls save(). reset clears the base
 * bindings, then the two fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class RemarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RemarkActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  public static void reset(RemarkActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mEtRemark = null;
  }
}
