/*
 * Binds VersionActivity's views and clicks after BasicActivity$$ViewInjector has bound the
 * inherited ones. rl_update is both stored in rlUpdate and wired to update, tv_return only calls
 * fin and has no field, and the other ids just fill fields. reset clears the six fields in the
 * same parent-first order.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class VersionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VersionActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_wave, "field 'ivWave'");
    target.ivWave = (ImageView) view;
    // One lookup serves both the field and the listener. The debouncing listener drops a repeat
    // tap that arrives before the first is handled, so update is not started twice at once.
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'update'");
    target.rlUpdate = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.update(
          );
        }
      });
    // Looked up and cast in one step, with the same effect as the two-step form around it.
    target.llBott = (LinearLayout) finder.findRequiredView(source, R.id.ll_bott, "field 'llBott'");
    view = finder.findRequiredView(source, R.id.iv_wave_bottom, "field 'ivWaveBottom'");
    target.ivWaveBottom = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom'");
    target.ivBottom = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_return, "method 'fin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fin(
          );
        }
      });
  }

  public static void reset(VersionActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.tvVersion = null;
    target.ivWave = null;
    target.rlUpdate = null;
    target.llBott = null;
    target.ivWaveBottom = null;
    target.ivBottom = null;
  }
}
