/*
 * Runs once per process before any activity. onCreate saves the application context for static
 * use, for example by SyncRSPDataPerference, then builds the location client and registers its
 * listener. The client is not started here; callers start it through mLocationClient. Each report
 * overwrites the stored coordinates.
 */
package com.ixtatra.android.hnkzy.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;

import de.devland.esperandro.Esperandro;

/**
 * Keeps the application context for classes without one, and owns the location client whose
 * reports are stored in LocationPreferences and announced with the "tomain" broadcast
 * (handleid 75).
 */
public class CustomApplication extends Application {
	private static Context appContext;

	public LocationClient mLocationClient;

	public static Context getContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else in onCreate, so getContext returns non-null for any code that
		// runs afterwards.
		appContext = getApplicationContext();

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				LocationPreferences preferences = Esperandro.getPreferences(LocationPreferences.class, appContext);
				// Stored as String.valueOf of the double, e.g. 34.75 becomes "34.75".
				preferences.latitude(String.valueOf(location.getLatitude()));
				preferences.longitude(String.valueOf(location.getLongitude()));

				Intent intent = new Intent("tomain");
				intent.putExtra("handleid", 75);
				// Sent after both values are stored, so a listener reading LocationPreferences
				// gets the new pair together.
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
			}
		});
	}
}
