/*
 * Binds the about screen's views for ButterKnife: inject fills the base activity's fields and then
 * mAboutContent from the layout, and reset clears them in the same order.
 */
package com.ixtatra.android.hnkzy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class AboutActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
        BasicActivity$$ViewInjector.inject(finder,target,source);
        View view;
        // findRequiredView fails, naming the field through this description, when about_content is
        // absent from the source's view tree.
        view = finder.findRequiredView(source, R.id.about_content, "field 'mAboutContent'");
        target.mAboutContent = (TextView)view;
    }

    public static void reset(AboutActivity target) {
        BasicActivity$$ViewInjector.reset(target);
        target.mAboutContent = null;
    }
}
