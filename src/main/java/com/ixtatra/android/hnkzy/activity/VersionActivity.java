/*
 * Shows the app name with the installed version, plus an update button and a back button. onCreate
 * builds the view and runs initWave for 1 and 2. It then creates VersionUpdate, which supplies the
 * version name and also starts the update from update().
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.VersionUpdate;

public class VersionActivity extends BasicActivity {
    VersionUpdate versionUpdate;
    @InjectView(R.id.tv_version)
    TextView tvVersion;
    @InjectView(R.id.iv_wave)
    ImageView ivWave;
    @InjectView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @InjectView(R.id.ll_bott)
    LinearLayout llBott;
    @InjectView(R.id.iv_wave_bottom)
    ImageView ivWaveBottom;
    @InjectView(R.id.iv_bottom)
    ImageView ivBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.inject(this);
        initWave(1);
        initWave(2);

        versionUpdate = new VersionUpdate(this, restUrl, preferences, true);
        String versionName = getString(R.string.app_name) + " ";
        // If the package lookup fails, the text stays as the app name plus a trailing space.
        try {
            versionName += versionUpdate.getCurrentVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(versionName);
    }

    @OnClick(R.id.rl_update)
    void update(){
        // Goes through the same VersionUpdate built in onCreate, so onCreate must run first.
        versionUpdate.goToUpdate();
    }
    @OnClick(R.id.tv_return)
    void fin(){
        finish();
    }
}
