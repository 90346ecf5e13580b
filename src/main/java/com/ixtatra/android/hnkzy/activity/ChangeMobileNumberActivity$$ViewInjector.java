/*
 * Binds the change-mobile-number screen's views to the activity's fields and routes its two button
 * clicks to the activity's methods. inject runs BasicActivity's injector first, so the base
 * class's views are bound before this screen's. reset undoes the bindings in the same order. Each
 * lookup uses findRequiredView, whose description string names the field or method that needs that
 * id.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.hnkzy.R;

public class ChangeMobileNumberActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.ChangeMobileNumberActivity target, Object source) {
        BasicActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
        target.mEtMobileNumber = (com.andreabaccega.widget.FormEditText) view;
        view = finder.findRequiredView(source, R.id.et_validate_code, "field 'mEtValidateCode'");
        target.mEtValidateCode = (com.andreabaccega.widget.FormEditText) view;
        view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
        target.mEtPassword = (com.andreabaccega.widget.FormEditText) view;
        view = finder.findRequiredView(source, R.id.btn_send_validate_code, "field 'mBtnSendValidateCode' and method 'sendValidateCode'");
        target.mBtnSendValidateCode = (android.widget.Button) view;
        // The debouncing listener drops repeated taps that arrive together, so one tap leads to
        // one code request.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.sendValidateCode();
                    }
                });
        // The submit button is bound only for its click and is stored in no field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.save();
                    }
                });
    }

    /**
     * Nulls exactly the fields inject assigned, so the activity keeps no view references after
     * reset. The click listeners stay attached to the views themselves.
     */
    public static void reset(com.ixtatra.android.hnkzy.activity.ChangeMobileNumberActivity target) {
        BasicActivity$$ViewInjector.reset(target);
        target.mTvTitle = null;
        target.mEtMobileNumber = null;
        target.mEtValidateCode = null;
        target.mEtPassword = null;
        target.mBtnSendValidateCode = null;
    }
}
