/*
 * Tests for the HTTP layer and the app's broadcasts. call() runs one HttpConnectionUtil request
 * against the local server with a Recorder as handler and returns the single callback that
 * followed. json() checks which callback it was and parses the JSON it carried. The other tests
 * cover a session the server no longer knows, the scheduled sync that stores devices, the location
 * update when no location is known, and broadcasts sent from outside the app.
 */
package com.ixtatra.android.hnkzy.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.android.constants.BroadcastAction;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.activity.LoginActivity;
import com.ixtatra.android.hnkzy.activity.MainActivity;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;
import com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference;
import com.ixtatra.android.hnkzy.preferences.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.devland.esperandro.Esperandro;

public class HttpLayerTest extends AppTest {
	/** Records each callback as "name:argument". */
	static class Recorder extends HttpHandler {
		/**
		 * A CopyOnWriteArrayList, so the test thread can read calls while callbacks add to it.
		 */
		final List<String> calls = new CopyOnWriteArrayList<>();

		@Override
		protected void succeeded(String json) {
			calls.add("succeeded:" + json);
		}

		@Override
		protected void failed(String json) {
			calls.add("failed:" + json);
		}

		@Override
		protected void error() {
			calls.add("error");
		}

		@Override
		protected void exception() {
			calls.add("exception");
		}
	}

	static String call(String method, String url, String body, String key) {
		Recorder r = new Recorder();
		// The Authorization header is "Basic " followed by the key, where the key is the device id
		// joined to the security key. A null key sends no header map.
		HttpConnectionUtil http = new HttpConnectionUtil(r, key == null ? null : Collections.singletonMap("Authorization", "Basic " + key));
		if (method.equals("GET")) http.get(url);
		else http.post(url, body);
		// After the first callback arrives, exactly one is required, so a request never reports
		// two outcomes.
		waitFor(() -> !r.calls.isEmpty());
		assertEquals(1, r.calls.size());
		return r.calls.get(0);
	}

	static JSONObject json(String call, String prefix) {
		assertTrue(call, call.startsWith(prefix + ":"));
		// Drops the prefix and its colon: for "succeeded:{...}" with prefix "succeeded", the text
		// from index 10 on is parsed.
		return JSON.parseObject(call.substring(prefix.length() + 1));
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrown unchecked so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void outcomesReachTheirCallbacks() {
		String url = "http://127.0.0.1:6767";
		// Each outcome in turn: a login that succeeds, a status call with the right key, a key
		// with an extra character (failed with code -99), a login without a password (failed with
		// the server's message), a missing file (error), and a port with no server (exception).
		JSONObject auth = json(call("POST", url + "/acc/login", "{\"pn\":\"" + PN + "\",\"password\":\"" + PASSWORD + "\"}", null), "succeeded");
		String key = auth.getJSONObject("data").getString("deviceId") + auth.getJSONObject("data").getString("securityKey");
		assertEquals(0, json(call("GET", url + "/acc/stat", null, key), "succeeded").getIntValue("code"));
		assertEquals(-99, json(call("GET", url + "/acc/stat", null, key + "x"), "failed").getIntValue("code"));
		assertEquals("用户名或密码错误", json(call("POST", url + "/acc/login", "{\"pn\":\"" + PN + "\"}", null), "failed").getString("msg"));
		assertEquals("error", call("GET", url + "/fs?name=none.png", null, null));
		assertEquals("exception", call("GET", "http://127.0.0.1:1/acc/stat", null, null));
	}

	@Test
	public void sessionGoneSendsSecurityKeyInvalidAndMainGoesToLogin() {
		UserPreferences p = Esperandro.getPreferences(UserPreferences.class, RuntimeEnvironment.getApplication());
		p.serverAddress("127.0.0.1");
		p.deviceId("u1001");
		p.securityKey("gone");
		List<Intent> sent = new CopyOnWriteArrayList<>();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter(BroadcastAction.SECURITY_KEY_INVALID));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(main::isFinishing);
		Intent invalid = sent.stream().filter(i -> BroadcastAction.SECURITY_KEY_INVALID.equals(i.getAction())).findFirst().get();
		// The invalid-key broadcast must carry handleid 73. After it, MainActivity finishes, the
		// login screen starts and the stored security key is emptied.
		assertEquals(73, invalid.getIntExtra("handleid", 0));
		next(LoginActivity.class);
		assertEquals("", p.securityKey());
	}

	@Test
	public void syncAfterSignInStoresTheDevices() {
		signIn();
		// Dropping the in-memory copy first means the device can only be found through what the
		// sync writes.
		SyncRSPDataPerference.syncRSP = null;
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The intent saved in the alarm scheduled at sign-in is broadcast at once, so the sync
		// runs without waiting for the alarm time.
		Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		RuntimeEnvironment.getApplication().sendBroadcast(alarm);
		waitFor(() -> SyncRSPDataPerference.instance().getDeviceById("0000a020a6000005") != null);
		SyncRSPDataPerference.syncRSP = null; // read back from storage, as after a restart
		assertEquals("家用净水器", SyncRSPDataPerference.instance().getDeviceById("0000a020a6000005").getName());
	}

	@Test
	public void withoutLocationNothingIsUploaded() {
		signIn();
		// A local "tomain" broadcast with handleid 75 while no location is known. Idle, sleep and
		// idle again give any request time to run; afterwards the stored latitude must still be
		// empty and the account must have no geo.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("tomain").putExtra("handleid", 75));
		idleFor(100);
		sleep(300);
		idleFor(100);
		LocationPreferences lp = Esperandro.getPreferences(LocationPreferences.class, RuntimeEnvironment.getApplication());
		assertEquals("", lp.latitude());
		assertFalse(server.state().getJSONArray("accounts").getJSONObject(0).containsKey("geo"));
	}

	@Test
	public void broadcastsFromOutsideTheAppAreNotReceived() {
		MainActivity main = signIn();
		// These go through the global sendBroadcast, not LocalBroadcastManager. MainActivity must
		// not finish, because the app's receivers listen only to local broadcasts.
		for (String action : new String[]{"tomain", BroadcastAction.HTTP_TIMEOUT, BroadcastAction.SECURITY_KEY_INVALID})
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		idleFor(100);
		assertFalse(main.isFinishing());
	}
}
