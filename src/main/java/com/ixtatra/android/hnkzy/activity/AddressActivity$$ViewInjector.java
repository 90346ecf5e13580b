/*
 * Binds the address screen's views onto an AddressActivity after the base activity's fields. The
 * list and the pull-to-refresh layout go into fields. reset clears those two fields after the base
 * reset.
 */
package com.ixtatra.android.hnkzy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.AddressActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv_addr, "field 'mRvAddr'");
    target.mRvAddr = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SmartRefreshLayout) view;
    // The add control is looked up only to attach its listener, so it has no field and reset
    // leaves it alone.
    view = finder.findRequiredView(source, R.id.tv_add, "method 'skipToAddressUpdateActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.skipToAddressUpdateActivity();
        }
      });
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.AddressActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mRvAddr = null;
    target.mRefreshLayout = null;
  }
}
