/*
 * Robolectric tests for the laundry flow: the wash list opened from the main screen,
 * WasherActivity's billing and programmes, rates, favourites and links, polling after the screen
 * is gone, and WashAdapter's row recycling. list() opens WashDevicesActivity and flattens each row
 * to name|status|info. washer(row) clicks a row of that list, and washer() builds the requested
 * WasherActivity from the intent that was started. The controller is kept in a field so
 * stopPolling() can pause it after every test. Tests change machine status, billing records (wp)
 * and balances in server.state(), either before sign-in or while a screen is open.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.adapter.WashAdapter;
import com.ixtatra.smartmgr.entities.db.Device;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class WasherTest extends AppTest {
	/**
	 * Ids of the two washers the tests look up in server.state(); W1 is the one listed when the
	 * list has a single row.
	 */
	static final String W1 = "0000a020a6000003", W2 = "0000a020a6000004";
	private ActivityController<WasherActivity> washer;
	/**
	 * List from the latest list() call. washer(int) clicks in it, so list() must run before
	 * washer(int).
	 */
	private ListView lv;

	@After
	public void stopPolling() {
		if (washer != null) washer.pause();
	}

	/** The wash list opened from the main screen; rows as "name|status|info". */
	String[] list(MainActivity main) {
		click(main, R.id.ll_wash);
		lv = next(WashDevicesActivity.class).findViewById(R.id.lv_wash);
		// The list fills from a server reply, so rows are read only once at least one is present.
		waitFor(() -> lv.getCount() > 0);
		String[] rows = new String[lv.getCount()];
		for (int i = 0; i < rows.length; i++) {
			View r = lv.getAdapter().getView(i, null, lv);
			rows[i] = text(r, R.id.tv_name) + "|" + text(r, R.id.tv_status) + "|" + text(r, R.id.tv_info);
		}
		return rows;
	}

	/** Opens a row of the last wash list. */
	WasherActivity washer(int row) {
		// Both the position and the id are the row number; the click must make the app ask for
		// WasherActivity, which washer() then builds.
		lv.performItemClick(null, row, row);
		return washer();
	}

	/** Starts the WasherActivity the app asked for and waits for its first load. */
	WasherActivity washer() {
		// Robolectric does not launch the intent by itself, so the requested intent is taken and
		// passed to buildActivity, which carries extras such as did and favor to the screen.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WasherActivity.class.getName(), i.getComponent().getClassName());
		washer = Robolectric.buildActivity(WasherActivity.class, i).setup();
		WasherActivity w = washer.get();
		// A balance reading other than "0.0" marks the first load as done, so this wait needs a
		// nonzero balance on the server.
		waitFor(() -> !text(w, R.id.tv_balance).equals("0.0"));
		return w;
	}

	static void startBilling(WasherActivity w) {
		click(w, R.id.btn_start);
		// Pressing start must show the one-minute reservation message and the programme panel.
		waitFor(() -> text(w, R.id.txt_msg).equals("预约将在1分钟后自动取消"));
		assertEquals(View.VISIBLE, w.findViewById(R.id.rlyt_work_mode).getVisibility());
	}

	JSONObject washerState(String id) {
		for (Object o : server.state().getJSONArray("devices"))
			if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
		return null;
	}

	/** u1001's balance at the laundry e2002 (seed order). */
	JSONObject balance() {
		return server.state().getJSONArray("balances").getJSONObject(1);
	}

	@Test
	public void listShowsTheWashersWithTheirStatus() {
		JSONObject es = washerState(W2).getJSONArray("extStatus").getJSONObject(0);
		washerState(W2).put("powStatus", 1);
		// W2 is set powered, running mode 3 with status 2 from now, and the account's billing
		// record (wp) points at it. The list then shows W2 first as in use with its time left, and
		// the idle W1 after it.
		es.putAll(new JSONObject().fluentPut("mode", 3).fluentPut("status", 2).fluentPut("beginTime", System.currentTimeMillis()));
		balance().put("wp", new JSONObject().fluentPut("did", W2).fluentPut("beginTime", System.currentTimeMillis()).fluentPut("endTime", 0L));
		assertArrayEquals(new String[]{"2号洗衣机|正在使用|还剩余44分钟", "1号洗衣机|未使用|"}, list(signIn()));
		// Row 0 is W2 here, because the machine in use is listed first.
		WasherActivity w = washer(0);
		assertEquals(W2, w.getIntent().getStringExtra("did"));
		assertEquals("洗涤剩余时间44分钟", text(w, R.id.txt_msg));
	}

	@Test
	public void billingAndAProgrammeShowTheTimeLeftAndTheListShowsTheMachineInUse() {
		MainActivity main = signIn();
		assertArrayEquals(new String[]{"1号洗衣机|未使用|"}, list(main));
		WasherActivity w = washer(0);
		assertTrue(w.getIntent().getBooleanExtra("favor", false));
		assertEquals("10.0", text(w, R.id.tv_balance));
		startBilling(w);
		// Starting programme one after billing must hide the programme panel, show the status
		// view, and give the list the same minutes left as the screen.
		click(w, R.id.btn_mode1);
		waitFor(() -> text(w, R.id.txt_msg).equals("洗涤剩余时间29分钟"));
		assertEquals(View.GONE, w.findViewById(R.id.rlyt_work_mode).getVisibility());
		assertEquals(View.VISIBLE, w.findViewById(R.id.tv_status).getVisibility());
		assertArrayEquals(new String[]{"1号洗衣机|正在使用|还剩余29分钟"}, list(main));
	}

	@Test
	public void endingBillingFreesTheMachine() {
		MainActivity main = signIn();
		list(main);
		WasherActivity w = washer(0);
		startBilling(w);
		// Between starting billing and choosing a programme, the list shows the machine as in use
		// and still preparing.
		assertArrayEquals(new String[]{"1号洗衣机|正在使用|准备中"}, list(main));
		click(w, R.id.btn_cancel);
		waitFor(() -> w.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
		assertEquals("", text(w, R.id.txt_msg));
		// Ending billing before any programme ran must show start again, clear the message and
		// leave the balance at 10.0.
		assertEquals("10.0", text(w, R.id.tv_balance));
		assertArrayEquals(new String[]{"1号洗衣机|未使用|"}, list(main));
	}

	@Test
	public void modeButtonsShowTheRatesAndModeOneIsTheSpin() {
		// W1 gets two rates: the first shows on tv_rate and the second on tv_rate1. With no third
		// rate, the third rate row and the mode-3 button are hidden.
		server.state().getJSONObject("rates").put(W1, new JSONArray().fluentAdd(2.0).fluentAdd(3.5));
		MainActivity main = signIn();
		list(main);
		WasherActivity w = washer(0);
		assertEquals("2.0元", text(w, R.id.tv_rate));
		assertEquals("3.5元", text(w, R.id.tv_rate1));
		assertEquals(View.GONE, w.findViewById(R.id.ll_rate2).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.btn_mode3).getVisibility());
		startBilling(w);
		// btn_mode is the spin programme, expected to show five minutes left on the screen and in
		// the list.
		click(w, R.id.btn_mode);
		waitFor(() -> text(w, R.id.txt_msg).equals("脱水剩余时间5分钟"));
		assertArrayEquals(new String[]{"1号洗衣机|正在使用|还剩余5分钟"}, list(main));
	}

	@Test
	public void programmeRefusedWithoutBillingOrBalance() {
		// A balance of 2.0 is expected to be too low for programme three, so the screen shows the
		// top-up error.
		balance().put("balance", 2.0);
		list(signIn());
		WasherActivity w = washer(0);
		startBilling(w);
		click(w, R.id.btn_mode3);
		waitFor(() -> text(w, R.id.tv_error).equals("余额不足，请先充值"));
		// the reservation runs out after a minute
		balance().getJSONObject("wp").put("beginTime", System.currentTimeMillis() - 61000);
		// A wp beginTime 61 000 ms back is past the one-minute reservation, so this press must
		// find billing over. The error asks to start billing, the start button returns, and W1's
		// mode on the server stays 0.
		click(w, R.id.btn_mode);
		waitFor(() -> text(w, R.id.tv_error).equals("请先开始计费"));
		waitFor(() -> w.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
		assertEquals(0, washerState(W1).getJSONArray("extStatus").getJSONObject(0).getIntValue("mode"));
	}

	@Test
	public void billingOpenOnAnotherMachineHidesStart() {
		// An open billing record on W2 puts W2 first, so row 1 is W1. Opening W1 must show the
		// other-machine error and hide start.
		balance().put("wp", new JSONObject().fluentPut("did", W2).fluentPut("beginTime", System.currentTimeMillis()).fluentPut("endTime", 0L));
		assertEquals(2, list(signIn()).length);
		WasherActivity w = washer(1);
		assertEquals(W1, w.getIntent().getStringExtra("did"));
		assertEquals("此帐号在其它设备上的计费尚未结束！", text(w, R.id.tv_error));
		assertEquals(View.GONE, w.findViewById(R.id.btn_start).getVisibility());
	}

	@Test
	public void favouriteIsOfferedKeptAndRemoved() {
		MainActivity main = signIn();
		// Start requests queued so far are dropped, so the peek below sees only the one caused by
		// the typed id.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(main, R.id.ll_input);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.alert_input)).setText("1000000004");
		d.findViewById(R.id.alert_pos).performClick();
		// peek leaves the intent queued, so washer() can still take it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		WasherActivity w = washer();
		// favs is the server's own array object, so the later contains() checks see changes the
		// server makes to it.
		JSONArray favs = server.state().getJSONObject("favourites").getJSONArray("u1001");
		d = ShadowDialog.getLatestDialog();
		// The device is not yet a favourite, so the screen offers to add it; the pos button
		// accepts.
		assertEquals("为了您方便使用，是否添加到常用设备？", text(d.findViewById(R.id.alert_msg).getRootView(), R.id.alert_msg));
		d.findViewById(R.id.alert_pos).performClick();
		waitFor(() -> favs.contains(W2));
		waitFor(() -> text(w, R.id.cb_favor).equals("已经添加到常用设备。"));
		click(w, R.id.cb_favor);
		waitFor(() -> text(w, R.id.cb_favor).equals("为了您方便使用，请添加到常用设备。"));
		assertFalse(favs.contains(W2));
		// removing a device that is no longer a favourite fails and the box goes back
		server.state().getJSONArray("devices").remove(washerState(W2));
		// Pressing the box again after W2 is gone from the server must show the server's toast and
		// leave the box unchecked.
		click(w, R.id.cb_favor);
		waitFor(() -> "设备不存在".equals(lastToast()));
		assertFalse(((android.widget.CheckBox) w.findViewById(R.id.cb_favor)).isChecked());
	}

	@Test
	public void rechargeAndRepairLinks() {
		list(signIn());
		WasherActivity w = washer(0);
		click(w, R.id.tv_recharge);
		// The recharge link must carry the laundry's enterprise id. The repair link carries W1 and
		// a type of 10.
		assertEquals("e2002", next(RechargeActivity.class).getIntent().getStringExtra("eid"));
		click(w, R.id.tv_repair);
		Intent i = next(RepairActivity.class).getIntent();
		assertEquals(W1, i.getStringExtra("did"));
		assertEquals(10, i.getIntExtra("type", 0));
	}

	/** Schema replies that come once the screen is paused, or closed, leave no poll running after it is gone. */
	@Test
	public void noPollAfterTheScreenIsGone() {
		signIn();
		balance().put("wp", new JSONObject().fluentPut("did", W1).fluentPut("beginTime", System.currentTimeMillis()).fluentPut("endTime", 0L));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WasherActivity.class).putExtra("did", W1).putExtra("favor", true);
		ActivityController<WasherActivity> paused, closed;
		// Both screens run their lifecycle steps while the server's lock is held. The replies to
		// their first loads therefore reach one screen already paused and one already destroyed.
		synchronized (server) { // it answers after this
			paused = Robolectric.buildActivity(WasherActivity.class, i).setup().pause();
			closed = Robolectric.buildActivity(WasherActivity.class, i).setup().pause().stop().destroy();
		}
		// Both screens still show the first reply, 10.0, even though it arrived after they were
		// paused or closed.
		waitFor(() -> text(paused.get(), R.id.tv_balance).equals("10.0") && text(closed.get(), R.id.tv_balance).equals("10.0"));
		paused.stop().destroy();
		balance().put("balance", 7.0);
		// The balance becomes 7.0 and the test waits 3000 ms, longer than one poll interval. A
		// poll still running on either screen would show 7.0 there, so both must still read 10.0.
		long end = System.currentTimeMillis() + 3000; // a poll runs every 2 s
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("10.0 10.0", text(paused.get(), R.id.tv_balance) + " " + text(closed.get(), R.id.tv_balance));
	}

	/** A recycled row keeps no status of the washer shown in it before. */
	@Test
	public void recycledRowShowsNoStaleStatus() {
		List<Device> devs = JSON.parseArray("[{name:'1号洗衣机',extStatus:[{status:1}]},{name:'2号洗衣机',extStatus:[{status:9}]},{name:'3号洗衣机'}]", Device.class);
		WashAdapter a = new WashAdapter(RuntimeEnvironment.getApplication(), devs);
		for (int i = 1; i < 3; i++) {
			// The row built for the first washer, which has a status, is passed as convertView for
			// rows 1 and 2. Those rows must show only their name, with status and info empty.
			View row = a.getView(i, a.getView(0, null, null), null);
			assertEquals(devs.get(i).getName() + "||", text(row, R.id.tv_name) + "|" + text(row, R.id.tv_status) + "|" + text(row, R.id.tv_info));
		}
	}
}
