/*
 * Binds the address form's layout views to AddressUpdateActivity's fields and links three
 * clickable views to its handlers, after running BasicActivity's own binding first; reset clears
 * the same fields, again starting with the parent.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class AddressUpdateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddressUpdateActivity target, Object source) {
    // Parent bindings run first, so inherited view fields are set before this activity's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent; the text names the field or method in that
    // failure message.
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
    target.mEtContact = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_contact_pn, "field 'mEtContactPn'");
    target.mEtContactPn = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_pcd, "field 'mTvPcd' and method 'pcdClick'");
    target.mTvPcd = (TextView) view;
    // The debouncing listener stops a quick burst of taps from calling pcdClick several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pcdClick();
        }
      });
    target.mEtAddr = (EditText) finder.findRequiredView(source, R.id.et_addr, "field 'mEtAddr'");
    view = finder.findRequiredView(source, R.id.tv_business, "field 'mTvBusiness' and method 'bussClick'");
    target.mTvBusiness = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.bussClick();
        }
      });
    // The save button gets a handler only and is stored in no field.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save();
        }
      });
  }

  public static void reset(AddressUpdateActivity target) {
    // Only the five fields are cleared; the listeners stay attached to their views.
    BasicActivity$$ViewInjector.reset(target);

    target.mEtContact = null;
    target.mEtContactPn = null;
    target.mTvPcd = null;
    target.mEtAddr = null;
    target.mTvBusiness = null;
  }
}
