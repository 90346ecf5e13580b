/*
 * Binds the title and the washer list after the base activity's bindings; row clicks are set by
 * the activity itself, so there are no listeners here, and reset clears the two fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class WashDevicesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WashDevicesActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_wash, "field 'mLvWash'");
    target.mLvWash = (ListView) view;
  }

  public static void reset(WashDevicesActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mLvWash = null;
  }
}
