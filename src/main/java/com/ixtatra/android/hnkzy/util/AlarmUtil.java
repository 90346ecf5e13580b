/*
 * Schedules a one-shot broadcast to a given receiver class, such as SyncBroadcast.
 */
package com.ixtatra.android.hnkzy.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmUtil {
	private static final long DELAY_MILLIS = 1000;

	/**
	 * Asks AlarmManager to fire the receiver once, a second from now; a pending alarm for the
	 * same receiver is replaced.
	 */
	public static void runOnce(Context context, Class<? extends BroadcastReceiver> receiver) {
		Intent intent = new Intent(context, receiver);
		// Request code 0 plus the explicit intent identify the PendingIntent. FLAG_UPDATE_CURRENT
		// therefore reuses it, and set replaces the alarm already pending for it.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot and does not wake the device; while asleep, the alarm
		// fires at the next wake.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DELAY_MILLIS, operation);
	}
}
