/*
 * Binds the ad detail screen's views onto an AdDetailActivity. inject lets the base activity's
 * injector bind its own fields first. It then finds each required view by id in source, casts it
 * into the matching field, and wires the link button's click to goUrl. reset clears the same
 * fields after the base reset.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.widget.McListView;

public class AdDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.AdDetailActivity target, Object source) {
    // Base fields are bound before this class's own, so the parent's views are set whichever class
    // is injected.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_url_title, "field 'mTvUrlTitle'");
    target.mTvUrlTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_images, "field 'mLvImages'");
    target.mLvImages = (McListView) view;
    // The description names both the field and the method, so the failure for a missing button
    // says what needed it.
    view = finder.findRequiredView(source, R.id.btn_url, "field 'mBtnUrl' and method 'goUrl'");
    target.mBtnUrl = (Button) view;
    // The debouncing listener lets a rapid double tap reach goUrl only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goUrl();
        }
      });
  }

  public static void reset(com.ixtatra.android.hnkzy.activity.AdDetailActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvUrlTitle = null;
    target.mTvCreateTime = null;
    target.mTvContent = null;
    target.mLvImages = null;
    target.mBtnUrl = null;
  }
}
