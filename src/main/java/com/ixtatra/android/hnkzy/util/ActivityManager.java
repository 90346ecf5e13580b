/*
 * Keeps one app-wide list that addActivity fills and exitApp finishes in a single pass. Activities
 * stay listed until exitApp, even after they finish on their own; isFinishing skips those already
 * closing.
 */
package com.ixtatra.android.hnkzy.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the app's activities so that leaving the app can close them all.
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getAppManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every remembered activity that is still open.
	 */
	public void exitApp(Context context) {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared afterwards, so a second exitApp finds nothing to finish.
		activities.clear();
	}
}
