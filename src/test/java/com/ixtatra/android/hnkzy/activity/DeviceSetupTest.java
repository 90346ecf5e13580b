/*
 * Robolectric tests of device setup. Decoded codes are handed straight to
 * CaptureActivity.handleDecode, and the flow continues through EasyConfigActivity's Wi-Fi search
 * and QRActivity's naming and binding; tests then check the devices record in the server's state.
 * Which device answers the search, and the location, come from standin.* system properties that
 * tests set and @After clears. @Before fixes the Wi-Fi SSID and BSSID and clears the stored
 * location. The static helpers chain as capture, then scan, then search: search scans, waits for
 * the scan screen to finish, enters the password and waits for the search button's idle label.
 * EasyConfigActivity polls on its own thread, so teardown joins that thread before the next test.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.hnkzy.zxingnew.Result;
import com.ixtatra.android.hnkzy.zxingnew.client.android.CaptureActivity;

import de.devland.esperandro.Esperandro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/** Setting up a new device: MineActivity → CaptureActivity (search mode) → EasyConfigActivity → QRActivity. */
public class DeviceSetupTest extends AppTest {
	/** An installer's code of a public dispenser of 星河净水 not yet on the server. */
	static final String NEW_DISPENSER_QR = "{\"flow\":4,\"nwk\":1,\"mac\":\"a0:20:a6:00:00:09\",\"tag\":\"xinghe\",\"brand\":\"XH\",\"ver\":\"1\"}";

	@Before
	public void wifi() {
		// Gives WifiManager a connection named "home", which search() expects on the SSID view and
		// binding stores as ssid.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setConnectionInfo(info);
		// no location stored yet (the preferences object outlives a test)
		LocationPreferences location = Esperandro.getPreferences(LocationPreferences.class, RuntimeEnvironment.getApplication());
		// Clears latitude and longitude before each test, because the preferences object is shared
		// across tests.
		location.latitude("");
		location.longitude("");
	}

	@After
	public void clearStandIns() throws InterruptedException {
		System.clearProperty("standin.esptouch.bssid");
		System.clearProperty("standin.esptouch.ip");
		System.clearProperty("standin.location");
		// EasyConfigActivity's poll thread asks once more 4 s after its first answer: let it do so
		// with this test's session, not in the next test (where the stale key logs the app out)
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().equals(EasyConfigActivity.class.getName()) && e.getMethodName().equals("getDevice")) {
					t.join(10000);
					idleFor(0);
				}
	}

	/** The Esptouch stand-in answers as the device with this MAC. */
	static void deviceAnswers(String bssid) {
		// Both properties together tell the search which MAC answers and at what IP; tests that
		// never call this get no answering device.
		System.setProperty("standin.esptouch.bssid", bssid);
		System.setProperty("standin.esptouch.ip", "127.0.0.1");
	}

	/** The scan screen as MineActivity's "添加设备" opens it. */
	static CaptureActivity capture() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
		// TYPE_SCAN_SEARCH_DEVICE selects search mode, in which an accepted code leads on to
		// EasyConfigActivity.
		intent.putExtra("type", Comments.TYPE_SCAN_SEARCH_DEVICE);
		intent.putExtra("title", "添加设备");
		return start(CaptureActivity.class, intent);
	}

	/** Hands the code to the scan screen as the scanner does. */
	static void scan(CaptureActivity c, String code) {
		// Only the decoded text is given; the other Result fields and the second argument are
		// null.
		c.handleDecode(new Result(code, null, null, null), null);
	}

	/** Scans the code, searches with the Wi-Fi password and waits until the search ends. */
	static EasyConfigActivity search(CaptureActivity c, String code) {
		scan(c, code);
		// An accepted code finishes the scan screen; a refused one leaves it open with a toast.
		waitFor(c::isFinishing);
		EasyConfigActivity ec = next(EasyConfigActivity.class);
		assertEquals("home", text(ec, R.id.tv_ssid));
		type(ec, R.id.et_password, "12345678");
		click(ec, R.id.btn_search);
		// idleFor lets the main looper deliver search results; the button returns to its idle
		// label when the search ends, whether or not a device was found.
		waitFor(() -> {
			idleFor(100);
			return text(ec, R.id.btn_search).equals("开始搜索");
		});
		return ec;
	}

	/**
	 * Turns an interrupt into a RuntimeException so callers need not declare InterruptedException.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	static boolean shown(EasyConfigActivity ec, int id) {
		return ec.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void installersQrOfAPublicDeviceIsFoundNamedAndBound() {
		// Provides a location so submitting is not blocked; its latitude 23.13 is checked later on
		// extInfo.geo.x.
		System.setProperty("standin.location", "23.13,113.32");
		// The answering BSSID is the scanned code's mac with the colons removed.
		deviceAnswers("a020a6000009");
		click(signIn(), R.id.btn_config);
		click(next(MineActivity.class), R.id.tv_add_device);
		CaptureActivity c = next(CaptureActivity.class);
		assertEquals("添加设备", text(c, R.id.tv_title));
		EasyConfigActivity ec = search(c, NEW_DISPENSER_QR);
		ListView list = ec.findViewById(R.id.lv_device);
		assertEquals(1, list.getAdapter().getCount());
		// A device the server does not yet know is listed under a default name.
		assertEquals("新设备", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
		assertTrue(shown(ec, R.id.btn_submit));
		click(ec, R.id.btn_submit);
		QRActivity qr = next(QRActivity.class);
		assertEquals("新设备", text(qr, R.id.et_name));
		type(qr, R.id.et_name, "3号饮水机");
		click(qr, R.id.btn_complete11);
		// Binding ends in a dialog holding success_msg, so the latest dialog is polled until that
		// view exists.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.success_msg) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("设备3号饮水机已经成功绑定到了客户星河净水的账号里.", text(d.getWindow().getDecorView(), R.id.success_msg));
		// Finds the new record by the id derived from the scanned MAC, then checks what binding
		// wrote: the name, the owning enterprise, the code's tag and brand, the SSID and the
		// location.
		JSONObject dev = (JSONObject) server.state().getJSONArray("devices").stream()
				.filter(o -> "0000a020a6000009".equals(((JSONObject) o).getString("id"))).findFirst().get();
		assertEquals("3号饮水机", dev.getString("name"));
		assertEquals("e2001", dev.getString("owner"));
		JSONObject ext = dev.getJSONObject("extInfo");
		assertEquals("xinghe", ext.getString("seller"));
		assertEquals("XH", ext.getString("matchBrand"));
		assertEquals("home", ext.getString("ssid"));
		assertEquals(23.13, ext.getJSONObject("geo").getDoubleValue("x"), 1e-9);
		// The dialog's positive button leads back to MainActivity.
		d.findViewById(R.id.success_pos).performClick();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void codesThatCannotBeSetUpAreRefused() {
		signIn();
		CaptureActivity c = capture();
		// Each pair is a scanned code and the toast it must raise: an unsupported network type, a
		// wrong flow, a missing mac, an unknown tag, and plain text looked up as a tag.
		String[][] cases = {
				{"{\"flow\":4,\"nwk\":9,\"mac\":\"a0:20:a6:00:00:05\",\"tag\":\"xinghe\"}", "传统净水器请走订单安装流程"},
				{"{\"flow\":5,\"nwk\":1,\"mac\":\"3001\",\"tag\":\"xinghe\"}", "只能扫公开设备二维码"},
				{"{\"flow\":4,\"nwk\":7,\"tag\":\"xinghe\"}", "缺少必要的信息"},
				{"{\"flow\":4,\"nwk\":1,\"mac\":\"a0:20:a6:00:00:09\",\"tag\":\"nobody\"}", "经销商不存在"},
				{"nobody", "经销商不存在"}};
		for (String[] k : cases) {
			scan(c, k[0]);
			waitFor(() -> k[1].equals(lastToast()));
			// Clears toasts so the next case cannot match an earlier message.
			ShadowToast.reset();
		}
		// No refused code finishes the scan screen.
		assertFalse(c.isFinishing());
	}

	@Test
	public void withNoDeviceAnsweringTheFailureTipsShow() {
		signIn();
		// No deviceAnswers call here, so the search finds nothing.
		EasyConfigActivity ec = search(capture(), NEW_DISPENSER_QR);
		assertTrue(shown(ec, R.id.ll_tips));
		assertFalse(shown(ec, R.id.btn_submit));
	}

	@Test
	public void withoutAStoredLocationTheNextStepIsBlocked() {
		// A device answers, but standin.location is unset and @Before cleared the stored location.
		deviceAnswers("a020a6000009");
		signIn();
		EasyConfigActivity ec = search(capture(), NEW_DISPENSER_QR);
		assertTrue(shown(ec, R.id.btn_submit));
		click(ec, R.id.btn_submit);
		// Checked right after the click, so the refusal happens without waiting.
		assertEquals("设备未能定位，请检查定位服务和权限", lastToast());
		Intent next = started();
		// Passes when nothing was started, or when what was started is not QRActivity.
		assertTrue(next == null || !next.getComponent().getClassName().equals(QRActivity.class.getName()));
	}

	@Test
	public void gprsDeviceOwnedByAnotherAccountIsOnlyShared() {
		System.setProperty("standin.location", "23.13,113.32");
		signIn();
		// The second device record is given to account u1002, so the signed-in account can only
		// share it.
		JSONObject dev = (JSONObject) server.state().getJSONArray("devices").get(1);
		dev.put("owner", "u1002");
		CaptureActivity c = capture();
		// A plain device code rather than JSON; the scan screen still finishes, and the intent it
		// started is used to open EasyConfigActivity.
		scan(c, "1000000002");
		waitFor(c::isFinishing);
		EasyConfigActivity ec = start(EasyConfigActivity.class, started());
		// the resume right after onCreate leaves the poll running: its first answer not yet handled, it asks again
		sleep(5000);
		// Some thread must be inside a getDevice call at this point.
		assertTrue(Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.toString(s).contains("EasyConfigActivity.getDevice(")));
		assertFalse(shown(ec, R.id.ll_top));
		waitFor(() -> {
			idleFor(100);
			return shown(ec, R.id.btn_submit);
		});
		click(ec, R.id.btn_submit);
		QRActivity qr = next(QRActivity.class);
		assertEquals("2号饮水机", text(qr, R.id.et_name));
		click(qr, R.id.btn_complete11);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Instead of binding, a share prompt names the owner, and the record keeps its owner.
		assertEquals("分享设备提示", text(d, R.id.alert_title));
		assertTrue(text(d, R.id.alert_msg).contains("已经被 小红 所有拥有"));
		assertEquals("u1002", dev.getString("owner"));
	}

	/** A scanned tag, and the tag that a typed ID's data names, are looked up and kept as they read. */
	@Test
	public void tagsAreLookedUpAndKeptAsTheyRead() {
		// An enterprise whose tag contains a space, to show that a scanned tag is kept unaltered.
		server.state().getJSONArray("enterprises").add(JSON.parseObject("{id:'e2003',name:'星河二店',tag:'xing he'}"));
		signIn();
		// Pairs of scanned text and the tag MemoryCache ends up holding: plain text stays as read,
		// and "#tag01" resolves to the tag of the record it names.
		for (String[] k : new String[][]{{"xing he", "xing he"}, {"#tag01", "xinghe"}}) {
			CaptureActivity c = capture();
			scan(c, k[0]);
			waitFor(c::isFinishing);
			assertEquals(k[1], MemoryCache.getQr().getTag());
		}
	}

	@Test
	public void recordWithoutNetworkTypeAndCodeWithoutFlowAreListed() {
		deviceAnswers("a020a6000001");
		signIn();
		((JSONObject) server.state().getJSONArray("devices").get(0)).remove("nwkType");
		EasyConfigActivity ec = search(capture(), "{\"flow\":4,\"nwk\":1,\"mac\":\"a0:20:a6:00:00:01\",\"tag\":\"xinghe\"}");
		ListView list = ec.findViewById(R.id.lv_device);
		assertEquals(1, list.getAdapter().getCount());
		MemoryCache.getQr().setFlow(null); // a code without flow, asked for as flow=1
		// Searching again with the flow unset must list the same single device.
		click(ec, R.id.btn_search);
		waitFor(() -> {
			idleFor(100);
			return text(ec, R.id.btn_search).equals("开始搜索");
		});
		assertEquals(1, list.getAdapter().getCount());
	}
}
