/*
 * Checks the server for a newer Android build. If the installed versionCode is lower, it offers
 * the build in a dialog and hands the download to the system DownloadManager. versionUpdate sends
 * a GET whose reply goes to versionHandler. A missing result, a failed request, an exception or an
 * error all end in isNew, which posts PopDissEvent(2) and, only when showTips is set, a toast
 * saying the app is current. Declining the dialog posts PopDissEvent(1), so listeners on the
 * default EventBus hear each outcome.
 */
package com.ixtatra.android.hnkzy.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.Event.PopDissEvent;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.preferences.UserPreferences;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.smartmgr.common.VersionUpgradeEnums;
import com.ixtatra.smartmgr.entities.db.VersionUpgrade;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import de.greenrobot.event.EventBus;

public class VersionUpdate {

	private Activity activity = null;
	private String restUrl;
	/**
	 * Controls only the toast in isNew; the PopDissEvent is posted whether or not this is set.
	 */
	private boolean showTips;
	UserPreferences preferences;
	private DownloadManager downloadManager;

	public VersionUpdate(Activity activity, String restUrl,
			UserPreferences preferences, boolean showTips) {
		this.restUrl = restUrl;
		this.showTips = showTips;
		this.activity = activity;
		this.preferences = preferences;
	}

	public void goToUpdate() {
		versionUpdate();
	}

	public void versionUpdate() {
		// Asks for the record matching the ANDROID type and the KZY app key, using the enum
		// constant names as query values.
		String url = this.restUrl + "/version/info?" + "type="
				+ VersionUpgradeEnums.VersionUpgradeType.ANDROID.name()
				+ "&appKey="
				+ VersionUpgradeEnums.VersionUpgradeKey.KZY.name();
		new HttpConnectionUtil(versionHandler).get(url);

	}

	HttpHandler versionHandler = new HttpHandler(activity, false) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			// The body is parsed as a RESTResult wrapping a VersionUpgrade; a null result or empty
			// data is handled the same as "no newer version".
			RESTResult<VersionUpgrade> res = JsonUtil.toObject(json,
					new TypeReference<RESTResult<VersionUpgrade>>() {
					});
			if (res == null || res.getData() == null) {
				isNew();
			} else {
				decodeVersion(res.getData());
			}

		}

		@Override
		protected void failed(String json) {
			super.failed(json);
			isNew();
		}

		@Override
		protected void exception() {
			super.exception();
			isNew();
		}

		@Override
		protected void error() {
			super.error();
			isNew();
		}

	};

	private void isNew() {
		EventBus.getDefault().post(new PopDissEvent(2));
		if (showTips)
			Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_LONG).show();
	}

	private void decodeVersion(final VersionUpgrade version) {
		try {
			int myCode = getCurrentVersionCode();
			// Compares integer version codes, not names. For example, installed 5 against server 7
			// shows the dialog, while 7 against 7 goes to isNew.
			if (myCode < version.getVersion()) {

				String myVersionName = getCurrentVersionName();
				String newVersionName = version.getVersionName();

				String title = "最新版本：" + newVersionName + "\r\n";
				String myTitle = "当前版本：" + myVersionName + "\r\n";
				String desc = version.getDesc();

				// The message gives the new version name and the current version name, each on its
				// own line, followed by the server's description, left aligned.
				IosAlertDialog dialog = new IosAlertDialog(activity).builder()
						.setTitle("发现新版本")
						.setMsg(title + myTitle + desc, Gravity.LEFT)
						.setPositiveButton("现在更新", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								download(version.getUrl());
							}
						})
						.setNegativeButton("以后再说", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								EventBus.getDefault().post(new PopDissEvent(1));

							}
						});

				dialog.show();
			} else {
				isNew();
			}

		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info cannot be read, no dialog or toast is shown and no
			// event is posted.
			e.printStackTrace();
		}
	}

	private int getCurrentVersionCode() throws PackageManager.NameNotFoundException {
		PackageManager packagemanager = activity.getPackageManager();
		PackageInfo packageinfo = packagemanager.getPackageInfo(
				activity.getPackageName(), 0);
		return packageinfo.versionCode;
	}

	public String getCurrentVersionName() throws PackageManager.NameNotFoundException {
		PackageManager packagemanager = activity.getPackageManager();
		PackageInfo packageinfo = packagemanager.getPackageInfo(
				activity.getPackageName(), 0);
		return packageinfo.versionName;
	}

	/**
	 * 下载新版本
	 * 
	 * @param url
	 */
	private void download(String url) {
		try {
			String apk = Comments.apkName;
			// Creates Comments.basePath + apkName by plain concatenation, while the download
			// itself goes to the public Downloads directory under the same name.
			com.ixtatra.android.util.FileUtil.creatFileIfNotExist(Comments.basePath + apk);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apk);
			request.setTitle(activity.getString(R.string.app_name));
			request.setDescription("新版本下载");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setVisibleInDownloadsUi(true);
			request.allowScanningByMediaScanner();
			request.setMimeType("application/vnd.android.package-archive");

			downloadManager = (DownloadManager) activity
					.getSystemService(Context.DOWNLOAD_SERVICE);
			// enqueue returns the id of the queued download, which is handed to
			// preferences.myDown.
			preferences.myDown(downloadManager.enqueue(request));
		} catch (Exception e) {
			// Any failure while building or enqueuing the request shows a toast saying the
			// download failed.
			Toast.makeText(activity, "新版本下载失败", Toast.LENGTH_LONG).show();
		}

	}
}
