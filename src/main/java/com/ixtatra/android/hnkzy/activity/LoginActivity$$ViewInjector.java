/*
 * Binds LoginActivity's views after the base activity's bindings: the number and password fields
 * are looked up by id and cast to FormEditText, and the login button gets a debounced listener
 * that calls login(). reset clears the base bindings first, then only the two field references,
 * since the button is not stored in a field.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is not in the layout; the quoted text names the field for
    // that error.
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    target.mEtMobileNumber = (com.andreabaccega.widget.FormEditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (com.andreabaccega.widget.FormEditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
  }

  public static void reset(LoginActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mEtMobileNumber = null;
    target.mEtPassword = null;
  }
}
