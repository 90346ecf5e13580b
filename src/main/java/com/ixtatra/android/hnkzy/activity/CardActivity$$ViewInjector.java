/*
 * Binds CardActivity's list view, empty-state image and text from the layout onto the activity's
 * fields, and routes taps on the tv_add view to addCard. inject must run after setContentView,
 * because findRequiredView needs the views to exist. reset nulls the same fields again.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.widget.expandlistview.ActionSlideExpandableListView;

public class CardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.CardActivity target, Object source) {
    // BasicActivity's views are bound first, so the parent's fields are ready before this class's
    // own views are looked up.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.aselv, "field 'aselv'");
    target.aselv = (ActionSlideExpandableListView) view;
    view = finder.findRequiredView(source, R.id.iv_no_card, "field 'ivNoCard'");
    target.ivNoCard = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_no_card, "field 'tvNoCard'");
    target.tvNoCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add, "method 'addCard'");
    // ButterKnife's debouncing listener calls doClick instead of onClick, so the tap reaches
    // addCard through that wrapper.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addCard();
        }
      });
  }

  /**
   * Only the three field references are cleared; the listener set on tv_add stays attached to its
   * view.
   */
  public static void reset(CardActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.aselv = null;
    target.ivNoCard = null;
    target.tvNoCard = null;
  }
}
