/*
 * Wraps the system WifiManager to read the current connection and to hold a multicast lock during
 * device search. The lock is created once and reused, so allowMulticast and disAllowMulticast may
 * be called repeatedly in any order.
 */
package com.ixtatra.android.hnkzy.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The connected Wi-Fi network, as the device set-up needs it.
 */
public class NetworkUtil {
	private final WifiManager wifiManager;
	private WifiManager.MulticastLock multicastLock;

	public NetworkUtil(Context context) {
		// The application context is used for the service so the manager does not hold on to the
		// given Activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Lets multicast packets in while devices are searched.
	 */
	public void allowMulticast() {
		// The lock is created on first use. The isHeld checks make repeated calls harmless;
		// without them, a reference-counted lock acquired twice would need two releases.
		if (multicastLock == null) {
			multicastLock = wifiManager.createMulticastLock("hnkzy");
		}
		if (!multicastLock.isHeld()) {
			multicastLock.acquire();
		}
	}

	public void disAllowMulticast() {
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
	}

	public void startScan() {
		wifiManager.startScan();
	}

	/**
	 * The SSID without quotes, or null when not connected.
	 */
	public String getWiFiSSID() {
		WifiInfo info = wifiManager.getConnectionInfo();
		// Android reports UNKNOWN_SSID when the SSID cannot be read or there is no connection, so
		// it maps to null like a missing SSID.
		if (info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
			return null;
		}
		String ssid = info.getSSID();
		// Example: "Home" with quotes becomes Home. A lone quote is kept, since its length is only
		// 1.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	public String getWifiConnectedBssid() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? null : info.getBSSID();
	}

	public boolean getIsHidden() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info != null && info.getHiddenSSID();
	}
}
