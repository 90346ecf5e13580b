/*
 * Robolectric tests that sign in through AppTest and reach ConsumptionActivity in one of two ways:
 * by tapping a device row on MainActivity's list, or by typing a code into its input dialog. They
 * then compare the screen with AppTest's server state. Tests edit server.state() directly as JSON
 * before or during a run: the balance entry, u1001's favourites and the open-session record "wp".
 * The main field ties the helpers together: open and typed set it, and backToMain resumes it after
 * a consumption screen closes. Replies and balance polls arrive on other threads, so every check
 * goes through waitFor.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.smartmgr.entities.db.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Using a dispenser on ConsumptionActivity, and the ad behind a banner (AdDetailActivity). */
public class ConsumptionTest extends AppTest {
	/**
	 * Device IDs looked up both in the main list and in the server's state; typing "1000000002"
	 * ends with D2 in the favourites, as favouriteAddedIsOnTheMainListAndRemovedIsGone asserts.
	 */
	static final String D1 = "0000a020a6000001", D2 = "0860000000000002";

	/**
	 * Set by open and typed and reused by backToMain, so backToMain only works after one of them
	 * has run in the same test.
	 */
	private MainActivity main;

	/** Signs in and opens the device's row of the main list. */
	private ConsumptionActivity open(String did) {
		main = signIn();
		ListView lv = main.findViewById(R.id.lv_device);
		// The list fills asynchronously, so the row index is polled until the device appears; the
		// click then recomputes the same index.
		waitFor(() -> row(lv, did) >= 0);
		lv.performItemClick(null, row(lv, did), 0);
		ConsumptionActivity c = next(ConsumptionActivity.class);
		// The device label starts as the placeholder text and changes once the device record has
		// loaded.
		waitFor(() -> !text(c, R.id.tv_device).equals("未知"));
		return c;
	}

	/**
	 * Reaches the screen by code entry: it waits for the list adapter so favourites are known,
	 * types the ID into the latest dialog's field and confirms.
	 */
	private ConsumptionActivity typed(String id) {
		main = signIn();
		waitFor(() -> ((ListView) main.findViewById(R.id.lv_device)).getAdapter() != null); // favourites known
		click(main, R.id.ll_input);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_input)).setText(id);
		confirm();
		// Peeks rather than takes, so next() below runs only once the started intent names
		// ConsumptionActivity.
		waitFor(() -> app().peekNextStartedActivity().getComponent().getClassName().equals(ConsumptionActivity.class.getName()));
		return next(ConsumptionActivity.class);
	}

	/**
	 * Linear scan returning the adapter position whose Device id equals did, or -1 while the
	 * adapter is null or no row matches; callers treat >= 0 as present.
	 */
	private static int row(ListView lv, String did) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			if (((Device) lv.getAdapter().getItem(i)).getId().equals(did)) return i;
		return -1;
	}

	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Closes the screen and brings the main screen back to the front. */
	private void backToMain(Activity a) {
		// Drives the lifecycle by hand: pause and finish a, then restart, start and resume main so
		// its resume work runs and its list can reflect favourite changes.
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		i.callActivityOnPause(a);
		a.finish();
		i.callActivityOnRestart(main);
		i.callActivityOnStart(main);
		i.callActivityOnResume(main);
	}

	/** The balance at e2001, D1's and D2's enterprise. */
	private JSONObject balance() {
		// The live first entry of the balances array; tests edit it in place to change what the
		// server answers.
		return server.state().getJSONArray("balances").getJSONObject(0);
	}

	/**
	 * Favourite device IDs stored for account u1001; tests add and check entries here directly.
	 */
	private JSONArray favourites() {
		return server.state().getJSONObject("favourites").getJSONArray("u1001");
	}

	@Test
	public void startThenEndChargesTheShownBalance() {
		ConsumptionActivity c = open(D1);
		waitFor(() -> shown(c, R.id.btn_start));
		// The server's starting balance is 20.0.
		assertEquals("20.0", text(c, R.id.tv_balance));
		click(c, R.id.btn_start);
		waitFor(() -> shown(c, R.id.btn_end) && shown(c, R.id.tv_status)); // the balance poll sees the session
		click(c, R.id.btn_end);
		waitFor(() -> shown(c, R.id.btn_start));
		// Once the session ends, the server's session record holds the charge: 0.5 here, so the
		// shown balance must read 20.0 - 0.5 = "19.5".
		double spend = balance().getJSONObject("wp").getDoubleValue("spend");
		assertEquals(0.5, spend, 1e-9);
		assertEquals(String.valueOf(20.0 - spend), text(c, R.id.tv_balance));
	}

	@Test
	public void billingRefusedOrNotOffered() {
		// 0.2 is too little to start, so the start is refused: the button stays enabled and no
		// "wp" session record is written.
		balance().put("balance", 0.2);
		ConsumptionActivity c = open(D1);
		waitFor(() -> shown(c, R.id.btn_start));
		click(c, R.id.btn_start);
		waitFor(() -> text(c, R.id.tv_error).equals("余额不足，请先充值"));
		assertTrue(c.findViewById(R.id.btn_start).isEnabled());
		assertNull(balance().get("wp"));

		// Listing an offline device's ID as a favourite puts it on the main list so open() can tap
		// it; the network-status view then replaces both session buttons.
		favourites().add("0000a020a6000005"); // offline
		ConsumptionActivity off = open("0000a020a6000005");
		assertTrue(shown(off, R.id.tv_nwk_status));
		assertFalse(shown(off, R.id.btn_start) || shown(off, R.id.btn_end));

		// A session still open (endTime 0) on D2 under the same enterprise blocks D1: neither
		// button shows and the error reports billing unfinished elsewhere.
		balance().put("wp", JSONObject.parseObject("{did:'" + D2 + "',eid:'e2001',beginTime:1,endTime:0}"));
		ConsumptionActivity o = open(D1);
		waitFor(() -> text(o, R.id.tv_error).equals("此帐号在其它设备上的计费尚未结束！"));
		assertFalse(shown(o, R.id.btn_start) || shown(o, R.id.btn_end));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(o); // stops its poll
	}

	@Test
	public void favouriteAddedIsOnTheMainListAndRemovedIsGone() {
		ConsumptionActivity c = typed("1000000002");
		confirm(); // "为了您方便使用，是否添加到常用设备？"
		// The checkbox text changes only after the server has stored the favourite.
		waitFor(() -> text(c, R.id.cb_favor).equals("已经添加到常用设备。"));
		assertTrue(favourites().contains(D2));
		backToMain(c);
		ListView lv = main.findViewById(R.id.lv_device);
		waitFor(() -> row(lv, D2) >= 0);

		lv.performItemClick(null, row(lv, D2), 0);
		ConsumptionActivity again = next(ConsumptionActivity.class);
		// Unticking removes D2 from the server's favourites; after returning to main, its row
		// disappears.
		click(again, R.id.cb_favor);
		waitFor(() -> text(again, R.id.cb_favor).equals("为了您方便使用，请添加到常用设备。"));
		assertFalse(favourites().contains(D2));
		backToMain(again);
		waitFor(() -> row(lv, D2) < 0);
	}

	/** A code naming a device the server does not know: the load fails and adding it is undone. */
	@Test
	public void unknownDevice() {
		ConsumptionActivity c = typed("1000000009");
		waitFor(() -> "设备不存在".equals(lastToast()));
		ShadowToast.reset();
		// Confirming the add-to-favourites prompt brings the same toast again, and the checkbox
		// ends unticked.
		confirm();
		waitFor(() -> "设备不存在".equals(lastToast()));
		assertFalse(((CheckBox) c.findViewById(R.id.cb_favor)).isChecked());
	}

	@Test
	public void rechargeAndRepairLinks() {
		ConsumptionActivity c = open(D1);
		assertTrue(shown(c, R.id.rl_viewpager)); // the enterprise's ad
		click(c, R.id.tv_recharge);
		// The recharge screen receives the device's enterprise id as extra "eid".
		assertEquals("e2001", next(RechargeActivity.class).getIntent().getStringExtra("eid"));
		click(c, R.id.tv_repair);
		RepairActivity r = next(RepairActivity.class);
		// The repair screen receives type 8 and the device id.
		assertEquals(8, r.getIntent().getIntExtra("type", -1));
		assertEquals(D1, r.getIntent().getStringExtra("did"));
	}

	@Test
	public void bannerTapShowsTheAd() {
		// Gives the first ad a known url so the intent started by the link button can be compared
		// exactly.
		server.state().getJSONArray("ads").getJSONObject(0).put("url", "http://127.0.0.1:6767/atv");
		main = signIn();
		ViewPager vp = main.findViewById(R.id.view_page);
		// Banner pages are added only once the ads have loaded.
		waitFor(() -> vp.getChildCount() > 0);
		vp.getChildAt(0).performClick();
		AdDetailActivity ad = next(AdDetailActivity.class);
		waitFor(() -> text(ad, R.id.tv_url_title).equals("充值送好礼"));
		assertEquals("充值50元送10元，充值100元送30元。", text(ad, R.id.tv_content));
		assertTrue(text(ad, R.id.tv_create_time).startsWith("发布于：2023年11月"));
		ListView images = ad.findViewById(R.id.lv_images);
		assertEquals(2, images.getAdapter().getCount());
		// Builds the first row's view straight from the adapter to reach its ImageView; the
		// drawable appears once the image download finishes.
		ImageView first = images.getAdapter().getView(0, null, images).findViewById(R.id.iv);
		waitFor(() -> first.getDrawable() != null); // fetched from /fs
		click(ad, R.id.btn_url);
		// The link button starts an intent whose data is the ad's url.
		assertEquals("http://127.0.0.1:6767/atv", app().getNextStartedActivity().getDataString());
	}

	/** Schema replies that come once the screen is paused, or closed, leave no poll running after it is gone. */
	@Test
	public void noPollAfterTheScreenIsGone() {
		signIn();
		// An open session with a current beginTime makes both screens start polling the balance.
		balance().put("wp", JSONObject.parseObject("{did:'" + D1 + "',eid:'e2001',beginTime:" + System.currentTimeMillis() + ",endTime:0}"));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ConsumptionActivity.class).putExtra("did", D1).putExtra("favor", true);
		ActivityController<ConsumptionActivity> paused, closed;
		synchronized (server) { // it answers after this
			// One screen is left paused and the other fully destroyed before any reply has
			// arrived.
			paused = Robolectric.buildActivity(ConsumptionActivity.class, i).setup().pause();
			closed = Robolectric.buildActivity(ConsumptionActivity.class, i).setup().pause().stop().destroy();
		}
		// Both screens still apply the first reply.
		waitFor(() -> text(paused.get(), R.id.tv_balance).equals("20.0") && text(closed.get(), R.id.tv_balance).equals("20.0"));
		paused.stop().destroy();
		// Changes the balance after both screens are gone; any poll still running would turn
		// tv_balance into 7.0.
		balance().put("balance", 7.0);
		long end = System.currentTimeMillis() + 3000; // a poll runs every 2 s
		// Waits past one poll interval, so a surviving poll would have fired at least once.
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("20.0 20.0", text(paused.get(), R.id.tv_balance) + " " + text(closed.get(), R.id.tv_balance));
	}
}
