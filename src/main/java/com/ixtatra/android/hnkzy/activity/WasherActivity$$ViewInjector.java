/*
 * Binds each view field of a WasherActivity to the view with the matching id in source and
 * attaches click listeners that forward to the activity's start, cancel, goRecharge, goRepair and
 * mode methods, while reset clears the same fields. inject runs BasicActivity's bindings before
 * its own, and reset clears the base fields before its own in the same way. Every lookup uses
 * findRequiredView, which fails when the id is absent, so inject must run after the layout has
 * been set. reset belongs after inject, once the views are released.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

@SuppressWarnings("all")
public class WasherActivity$$ViewInjector {
    /**
     * finder decides how source is searched for ids. target is final so that the anonymous
     * listeners below can call back into it.
     */
    public static void inject(final ButterKnife.Finder finder, final WasherActivity target, Object source) {
        // The base class's fields are bound on the same source before any field of this class.
        BasicActivity$$ViewInjector.inject(finder, target, source);
        // One reused local. Each result is cast to the field's declared type, so a layout whose
        // view under an id has another class fails here with a ClassCastException.
        View view;
        // The third argument only describes the field in the failure message when the id is
        // missing.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_device, "field 'mTvDevice'");
        target.mTvDevice = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
        target.mTvStatus = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.view_page, "field 'mViewPage'");
        target.mViewPage = (android.support.v4.view.ViewPager) view;
        view = finder.findRequiredView(source, R.id.rl_viewpager, "field 'mRlViewpager'");
        target.mRlViewpager = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
        target.mTvBalance = (android.widget.TextView) view;
        // An id bound to both a field and a method: the field is assigned first, then the same
        // view receives the listener.
        view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'start'");
        target.mBtnStart = (android.widget.Button) view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the start button
        // calls start only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.start();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.cb_favor, "field 'mCbFavor'");
        target.mCbFavor = (android.widget.CheckBox) view;
        view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
        target.mTvError = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_nwk_status, "field 'mTvNwkStatus'");
        target.mTvNwkStatus = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'mLlLoading'");
        target.mLlLoading = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        // The indicator widget comes from another package; this cast is the only check that the
        // layout's view matches it.
        target.indicator = (com.ixtatra.android.widget.indicator.PageIndicatorView) view;
        view = finder.findRequiredView(source, R.id.iv_device, "field 'mIvDevice'");
        target.mIvDevice = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'goRecharge'");
        target.tv_recharge = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.goRecharge();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_repair, "field 'mTvRepair' and method 'goRepair'");
        target.mTvRepair = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.goRepair();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'cancel'");
        target.mBtnCancel = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.cancel();
                    }
                }
        );
        // The view is cast to LinearLayout, matching the declared type of mRlytWorkMode in
        // WasherActivity.
        view = finder.findRequiredView(source, R.id.rlyt_work_mode, "field 'mRlytWorkMode'");
        target.mRlytWorkMode = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.txt_msg, "field 'mTxtMsg'");
        target.mTxtMsg = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_rate, "field 'mTvRate'");
        target.mTvRate = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_rate1, "field 'mTvRate1'");
        target.mTvRate1 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_rate, "field 'llRate'");
        target.llRate = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_rate1, "field 'llRate1'");
        target.llRate1 = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_rate2, "field 'tvRate2'");
        target.tvRate2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_rate2, "field 'llRate2'");
        target.llRate2 = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_rate3, "field 'tvRate3'");
        target.tvRate3 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_rate3, "field 'llRate3'");
        target.llRate3 = (android.widget.LinearLayout) view;
        // The four mode buttons differ only in id, field and callback, and each callback is a
        // separate activity method.
        view = finder.findRequiredView(source, R.id.btn_mode, "field 'btnMode' and method 'mode'");
        target.btnMode = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.mode();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_mode1, "field 'btnMode1' and method 'mode1'");
        target.btnMode1 = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.mode1();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_mode2, "field 'btnMode2' and method 'mode2'");
        target.btnMode2 = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.mode2();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_mode3, "field 'btnMode3' and method 'mode3'");
        target.btnMode3 = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.mode3();
                    }
                }
        );
    }

    /**
     * Nulls every field that inject assigned, so the activity no longer holds its views. The click
     * listeners set by inject stay on the views themselves.
     */
    public static void reset(WasherActivity target) {
        // The base class fields are cleared first, in the same order that inject follows.
        BasicActivity$$ViewInjector.reset(target);
        target.mTvTitle = null;
        target.mTvDevice = null;
        target.mTvStatus = null;
        target.mViewPage = null;
        target.mRlViewpager = null;
        target.mTvBalance = null;
        target.mBtnStart = null;
        target.mCbFavor = null;
        target.mTvError = null;
        target.mTvNwkStatus = null;
        target.mLlLoading = null;
        target.indicator = null;
        target.mIvDevice = null;
        target.tv_recharge = null;
        target.mTvRepair = null;
        target.mBtnCancel = null;
        target.mRlytWorkMode = null;
        target.mTxtMsg = null;
        target.mTvRate = null;
        target.mTvRate1 = null;
        target.llRate = null;
        target.llRate1 = null;
        target.tvRate2 = null;
        target.llRate2 = null;
        target.tvRate3 = null;
        target.llRate3 = null;
        target.btnMode = null;
        target.btnMode1 = null;
        target.btnMode2 = null;
        target.btnMode3 = null;
    }
}
