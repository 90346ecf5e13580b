/*
 * Robolectric tests for start-up and the main screen: splash routing, sign-in, the device list,
 * favourites, typed device ids, the update dialog, location upload, the navigation buttons, the
 * banner, the first-run guide and the double-back exit. names() reads row labels straight from the
 * list's adapter, listed() signs in and waits for the single favourite, and answer() presses a
 * button on the latest dialog. State is shared through server.state() and through Esperandro
 * preferences. Tests set both before an activity is built, so the activity reads them when it
 * starts.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;
import com.ixtatra.android.hnkzy.preferences.UserPreferences;
import com.ixtatra.android.hnkzy.zxingnew.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.devland.esperandro.Esperandro;

public class StartTest extends AppTest {
	/**
	 * Id of the device expected as the only listed favourite, and as the device a valid typed id
	 * opens.
	 */
	static final String DISPENSER = "0000a020a6000001";

	static List<String> names(MainActivity main) {
		ListView lv = main.findViewById(R.id.lv_device);
		List<String> names = new ArrayList<>();
		// Each row is built with a null convertView, so every label comes from a fresh view. The
		// null-adapter check returns an empty list before the adapter exists instead of throwing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			names.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_device));
		return names;
	}

	/** Signs in and waits for the list from the server; drops the screens asked for so far (permissions). */
	static MainActivity listed() {
		MainActivity main = signIn();
		waitFor(() -> names(main).size() == 1);
		while (started() != null) ;
		return main;
	}

	/** Clicks the latest dialog's button (R.id.alert_pos / alert_neg) after typing into its input. */
	static void answer(String input, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		// A null input leaves the field alone, so the same helper also serves dialogs that only
		// ask for confirmation.
		if (input != null) ((android.widget.EditText) d.findViewById(R.id.alert_input)).setText(input);
		d.findViewById(button).performClick();
	}

	@Test
	public void withoutSessionSplashRoutesToLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash routes only after a delay, so time is advanced before next() looks for the
		// login screen.
		idleFor(2100);
		next(LoginActivity.class);
	}

	@Test
	public void signInListsTheAccountsDevices() {
		MainActivity main = signIn();
		waitFor(() -> main.findViewById(R.id.lv_device).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("1号饮水机"), names(main));
		assertEquals("小明", text(main, R.id.tv_user));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_mobile_number, PN);
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_login);
		waitFor(() -> "用户名或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void sessionTheServerNoLongerKnowsGoesToLogin() {
		UserPreferences p = Esperandro.getPreferences(UserPreferences.class, RuntimeEnvironment.getApplication());
		// A stored server address, device id and a key the server does not recognise make the app
		// look signed in; the splash must still finish and send the user to login.
		p.serverAddress("127.0.0.1");
		p.deviceId("u1001");
		p.securityKey("gone");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		next(LoginActivity.class);
	}

	@Test
	public void favouritesAreListedNearestFirst() {
		// A second favourite is put at the head of the server's list. The first device is still
		// expected first, so the order comes from distance to the stored location, not from the
		// order the server sends.
		server.state().getJSONObject("favourites").getJSONArray("u1001").add(0, "0860000000000002");
		LocationPreferences here = Esperandro.getPreferences(LocationPreferences.class, RuntimeEnvironment.getApplication());
		here.latitude("23.135");
		here.longitude("113.321");
		MainActivity main = signIn();
		waitFor(() -> names(main).size() == 2);
		assertEquals(Arrays.asList("1号饮水机", "2号饮水机"), names(main));
	}

	@Test
	public void longPressRemovesAFavourite() {
		MainActivity main = listed();
		ListView lv = main.findViewById(R.id.lv_device);
		// The long-click listener is called directly at position 0 with a null view. The confirm
		// button then removes the favourite on the server and in the list.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		answer(null, R.id.alert_pos);
		waitFor(() -> names(main).isEmpty());
		assertEquals("删除成功", lastToast());
		assertFalse(server.state().getJSONObject("favourites").getJSONArray("u1001").contains(DISPENSER));
	}

	@Test
	public void typedDeviceId() {
		MainActivity main = listed();
		click(main, R.id.ll_input);
		// Three cases in turn: empty input and a five-digit id are each refused with a toast, and
		// only the ten-digit id starts the consumption screen for the dispenser.
		answer("", R.id.alert_pos);
		assertEquals("输入为空", lastToast());
		click(main, R.id.ll_input);
		answer("12345", R.id.alert_pos);
		assertEquals("数据长度不正确", lastToast());
		click(main, R.id.ll_input);
		answer("1000000001", R.id.alert_pos);
		// A one-element array lets the lambda keep the intent it saw, because a lambda can only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started()) != null);
		assertEquals(ConsumptionActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(DISPENSER, next[0].getStringExtra("did"));
		assertTrue(next[0].getBooleanExtra("favor", false));
	}

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialog() {
		// Setting the server's version to 2 makes it newer than the app's, so the update dialog
		// must appear after sign-in.
		server.state().getJSONObject("version").put("version", 2);
		signIn();
		idleFor(1000);
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The title is read through the window's decor view. The null check skips any dialog
			// that lacks the app's alert layout.
			return d != null && d.isShowing() && d.findViewById(R.id.alert_title) != null && "发现新版本".equals(text(d.getWindow().getDecorView(), R.id.alert_title));
		});
	}

	@Test
	public void locationIsUploadedOnTomain() {
		// The location property is set only around sign-in and cleared in finally, so it cannot
		// reach other tests even if sign-in throws. The uploaded geo x must then equal the
		// latitude 22.54 to within 1e-9.
		System.setProperty("standin.location", "22.54,113.95");
		try {
			signIn();
		} finally {
			System.clearProperty("standin.location");
		}
		waitFor(() -> server.state().getJSONArray("accounts").getJSONObject(0).containsKey("geo"));
		assertEquals(22.54, server.state().getJSONArray("accounts").getJSONObject(0).getJSONObject("geo").getDoubleValue("x"), 1e-9);
	}

	@Test
	public void openDeviceAndButtonsStartTheirScreens() {
		MainActivity main = listed();
		ListView lv = main.findViewById(R.id.lv_device);
		// A click on row 0 must open the consumption screen for the dispenser, marked as a
		// favourite.
		lv.performItemClick(null, 0, 0);
		Intent i = started();
		assertEquals(ConsumptionActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(DISPENSER, i.getStringExtra("did"));
		assertTrue(i.getBooleanExtra("favor", false));
		// ids and screens are parallel arrays: the k-th button must start the k-th activity.
		// started() is read after every click, so each check sees only that click's request.
		int[] ids = {R.id.ll_qr, R.id.ll_card, R.id.btn_config, R.id.ll_bill, R.id.ll_wash};
		Class<?>[] screens = {CaptureActivity.class, CardActivity.class, MineActivity.class, BalanceActivity.class, WashDevicesActivity.class};
		for (int k = 0; k < ids.length; k++) {
			click(main, ids[k]);
			assertEquals(screens[k].getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void bannerGuideAndDoubleBack() {
		MainActivity main = signIn();
		waitFor(() -> main.findViewById(R.id.rl_viewpager).getVisibility() == View.VISIBLE);
		android.support.v4.view.ViewPager vp = main.findViewById(R.id.view_page);
		// The banner pager is expected to hold two pages, and the first page's image must be
		// loaded before the guide check.
		assertEquals(2, vp.getAdapter().getCount());
		waitFor(() -> ((android.widget.ImageView) vp.getChildAt(0)).getDrawable() != null);
		waitFor(() -> { // the daily version check finds no newer version, then the first-run guide opens
			idleFor(100);
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The first back press only shows the exit toast and keeps the activity open; the second
		// press, sent right after it, finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
