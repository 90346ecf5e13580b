package com.ixtatra.android.hnkzy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class CopyRightActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.hnkzy.activity.CopyRightActivity target, Object source) {
        // Parent fields are bound first, so they are set before any of this class's fields.
        BasicActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field name if source lacks the id; each cast
        // assumes the layout's view has that widget type.
        view = finder.findRequiredView(source, R.id.version_text, "field 'mVersionText'");
        target.mVersionText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.company_website, "field 'mCompanyWebsite'");
        target.mCompanyWebsite = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.read_about, "field 'mReadAbout'");
        target.mReadAbout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_update, "field 'rl_update'");
        target.rl_update = (android.widget.RelativeLayout) view;
    }

    public static void reset(com.ixtatra.android.hnkzy.activity.CopyRightActivity target) {
        // Mirrors inject: parent fields are cleared first, then every field bound above.
        BasicActivity$$ViewInjector.reset(target);
        target.mVersionText = null;
        target.mCompanyWebsite = null;
        target.mReadAbout = null;
        target.rl_update = null;
    }
}
