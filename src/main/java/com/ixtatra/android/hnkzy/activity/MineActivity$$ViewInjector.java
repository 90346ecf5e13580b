/*
 * Binds MineActivity's views after the base activity's bindings. The title and nickname are plain
 * fields. Name, email and number are both fields and click targets, each with a debounced listener
 * that calls its edit method. Address, about, add-device and logout are click targets only, so no
 * reference to them is kept. reset clears the base bindings, then only the five stored TextView
 * fields.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class MineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MineActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName'");
    target.mTvNickName = (TextView) view;
    // One lookup serves both the field and the listener, so the view stored in mTvName is the one
    // that calls editName().
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'editName'");
    target.mTvName = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editName();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'editEmail'");
    target.mTvEmail = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pn, "field 'mTvPn' and method 'changeMobileNumber'");
    target.mTvPn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeMobileNumber();
        }
      });
    // Only a listener is attached here, which is why reset has no field to clear for this view.
    view = finder.findRequiredView(source, R.id.tv_address, "method 'address'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.address();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_about, "method 'about'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.about();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_device, "method 'addDevice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addDevice();
        }
      });
    // The logout button is bound only to logout(); its listener stays on the view after reset.
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
  }

  /**
   * Calls the base reset first, in the same order inject used, then nulls the fields set above.
   */
  public static void reset(MineActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mTvNickName = null;
    target.mTvName = null;
    target.mTvEmail = null;
    target.mTvPn = null;
  }
}
