/*
 * Binds the optional tv_return view of a BasicActivity to its goBack method through a debounced
 * click listener. reset has no view fields to clear.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class BasicActivity$$ViewInjector {

  public static void reset(BasicActivity target) {
  }

  public static void inject(ButterKnife.Finder finder, final BasicActivity target, Object source) {
      View view;
      // findOptionalView yields null when the layout has no tv_return, so screens without a return
      // button skip the binding.
      view = finder.findOptionalView(source, R.id.tv_return);
      if (view != null) {
          view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0) {
              target.goBack();
            }
          });
      }
  }
}
