/*
 * Binds QRActivity's views once the base BasicActivity binding has run. It finds the title text
 * view and the name field by id and stores them in the activity's fields, and gives the complete
 * button a debounced click listener that calls goToNext. reset clears the same two fields after
 * the base reset.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

// Generated code from Butter Knife. Do not modify!
public class QRActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QRActivity target, Object source) {
    // The base injection runs first, so inherited fields are bound before this class's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    // The button is not kept in a field; only its listener holds a reference to the target.
    view = finder.findRequiredView(source, R.id.btn_complete11, "method 'goToNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goToNext();
        }
      });
  }

  public static void reset(QRActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.etName = null;
  }
}
