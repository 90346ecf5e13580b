package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtatra.android.hnkzy.R;
import com.umeng.analytics.MobclickAgent;

public class CopyRightActivity extends BasicActivity {

	@InjectView(R.id.version_text)
	TextView mVersionText;
	@InjectView(R.id.company_website)
	TextView mCompanyWebsite;
	@InjectView(R.id.read_about)
	RelativeLayout mReadAbout;
	@InjectView(R.id.rl_update)
	RelativeLayout rl_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copy_right);
		ButterKnife.inject(this);
		initData();
	}

	private void initData() {
		mVersionText.setText(getVersionName());
		mCompanyWebsite.setText(Html.fromHtml("<u>www.vendor.example</u>"));
		mCompanyWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("http://" + mCompanyWebsite.getText().toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		mReadAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setSave(false) comes from BasicActivity and is called before opening About; the
				// update row does not call it.
				setSave(false);
				Intent intent = new Intent(CopyRightActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});

		rl_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CopyRightActivity.this, VersionActivity.class));
			}
		});
	}

	/*
     * 获取版本信息
     * */
	private String getVersionName() {
		// The fallback string stays as the result if the package lookup throws, because the catch
		// block is empty.
		String version = "未知版本";
		try {
			PackageManager packageManager = getPackageManager();
			// Flags 0 ask for no extra package details; only versionName is used.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {

		}
		return version;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
