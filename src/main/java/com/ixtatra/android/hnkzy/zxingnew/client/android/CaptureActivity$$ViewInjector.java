/*
 * Binds CaptureActivity's views on top of the parent's bindings. inject runs BasicActivity's
 * injector first, then looks up the title and manual-entry views as required views and wires a
 * debounced click on the entry view to the activity's input method.
 */
package com.ixtatra.android.hnkzy.zxingnew.client.android;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.activity.BasicActivity$$ViewInjector;

public class CaptureActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CaptureActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_input, "field 'btnInput' and method 'input'");
    target.btnInput = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.input();
      }
    });
  }

  /**
   * Clears the parent's bindings first, then nulls both fields set by inject.
   */
  public static void reset(CaptureActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.tvTitle = null;
    target.btnInput = null;
  }
}
