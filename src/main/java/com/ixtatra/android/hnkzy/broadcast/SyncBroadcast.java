/*
 * Runs one account sync when its alarm fires. onReceive reads the saved server and session from
 * UserPreferences and starts a GET through HttpConnectionUtil. The handler's succeeded callback
 * merges the reply with the stored device list, then saves it through SyncRSPDataPerference. The
 * stored list must be read before that save, because the save replaces it.
 */
package com.ixtatra.android.hnkzy.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference;
import com.ixtatra.android.hnkzy.preferences.UserPreferences;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;

import de.devland.esperandro.Esperandro;

import java.util.HashMap;
import java.util.Map;

/**
 * Fired once by AlarmManager after login: fetches the account data from /acc/sync and stores it
 * in SyncRSPDataPerference, keeping the locally known status of devices whose svrType is not 1,
 * then records the sync time and tells the home screen to refresh ("tohome", handleid 66).
 */
public class SyncBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final Context appContext = context.getApplicationContext();
		final UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, appContext);
		// With no server address or no logged-in device id there is nothing to sync, so no request
		// is made.
		if (preferences.serverAddress().equals("") || preferences.deviceId().equals("")) {
			return;
		}
		Map<String, String> headers = new HashMap<String, String>();
		// The header value is "Basic " followed directly by the device id and then the security
		// key.
		headers.put("Authorization", "Basic " + preferences.deviceId() + preferences.securityKey());
		String url = "http://" + preferences.serverAddress() + ":6767/acc/sync";

		new HttpConnectionUtil(new HttpHandler(appContext, false) {
			@Override
			protected void succeeded(String json) {
				RESTResult<SyncRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<SyncRSP>>() {
				});
				if (result == null || result.getData() == null) {
					return;
				}
				SyncRSP syncRSP = result.getData();
				if (syncRSP.getDevs() != null) {
					for (Device device : syncRSP.getDevs()) {
						// A device with a null svrType also fails this equals check, so it keeps
						// its local status. An IXTATRA device uses the status the server sent.
						if (!Integer.valueOf(GenericEnums.ServiceType.IXTATRA).equals(device.getSvrType())) {
							// getDeviceById still reads the previously stored list here; it loads
							// that list from disk if syncRSP is null.
							Device local = SyncRSPDataPerference.instance().getDeviceById(device.getId());
							if (local != null) {
								device.setPowStatus(local.getPowStatus());
								device.setNwkStatus(local.getNwkStatus());
								device.setExtStatus(local.getExtStatus());
							}
						}
					}
				}
				// This runs after the loop because saving replaces syncRSP. A lookup made after
				// the save would find each new device itself.
				SyncRSPDataPerference.instance().saveSyncRSPDataInSync(syncRSP);
				preferences.syncTime(System.currentTimeMillis());
				// It is sent only after the save and the sync time are written, so a receiver
				// reading SyncRSPDataPerference sees the new data.
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("tohome").putExtra("handleid", 66));
			}
		}, headers).get(url);
	}
}
