/*
 * Binds PaymentActivity's views after the base activity's bindings. It stores the recycler view in
 * mRecyclerView and wires the save button to pay() through a debouncing click listener, so rapid
 * repeat taps do not each start a payment. reset clears the base bindings first, then the list
 * field.
 */
package com.ixtatra.android.hnkzy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class PaymentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PaymentActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_save, "method 'pay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pay();
        }
      });
  }

  public static void reset(PaymentActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mRecyclerView = null;
  }
}
