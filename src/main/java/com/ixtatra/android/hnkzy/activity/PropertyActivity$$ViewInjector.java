/*
 * Binds PropertyActivity's views after the base activity's bindings. The title text view and the
 * value edit box are looked up as required views and stored in the activity. The submit button
 * calls save() through a debouncing click listener, so rapid repeat taps do not each trigger a
 * save. reset clears the base bindings, then the two view fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class PropertyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PropertyActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_value, "field 'mEtValue'");
    target.mEtValue = (EditText) view;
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

  public static void reset(PropertyActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mEtValue = null;
  }
}
