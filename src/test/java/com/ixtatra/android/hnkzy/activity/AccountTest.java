/*
 * Drives the account screens end to end: profile fields, a number change with an SMS code,
 * addresses, the version check, the about page and logout. Each test reaches its screen through
 * mine() and next, acts with click and type, and checks both the screen and server.state() once
 * the HTTP round trip is done. Closing a screen does not bring back the one below it here, so back
 * replays that lifecycle, and list checks go through rows, which waits until the list has settled.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.preferences.UserPreferences;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import de.devland.esperandro.Esperandro;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;

public class AccountTest extends AppTest {
	/** Signs in, opens the account page from the main screen and waits for the account. */
	private static MineActivity mine() {
		// Waiting until tv_pn shows PN makes sure the account has loaded before any test reads the
		// other fields.
		click(signIn(), R.id.btn_config);
		MineActivity mine = next(MineActivity.class);
		waitFor(() -> text(mine, R.id.tv_pn).equals(PN));
		return mine;
	}

	/** Brings a screen back to the front, as when the screen above it closes. */
	private static void back(Activity a) {
		// Runs pause, stop, restart, start and resume, the order Android uses when a screen
		// returns to the front; the tests then expect the page to show data saved in the meantime.
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnStop(a);
		i.callActivityOnRestart(a);
		i.callActivityOnStart(a);
		i.callActivityOnResume(a);
	}

	private JSONObject account() {
		// Reads the live server state, so the value reflects whatever the app has sent so far.
		return server.state().getJSONArray("accounts").getJSONObject(0);
	}

	private List<JSONObject> addresses() {
		return server.state().getJSONArray("addresses").toJavaList(JSONObject.class);
	}

	private static RecyclerView rows(AddressActivity a, int count) {
		RecyclerView rv = a.findViewById(R.id.rv_addr);
		SmartRefreshLayout rl = a.findViewById(R.id.refreshLayout);
		// count is the expected adapter size. Requiring child views and an idle refresh state as
		// well avoids reading rows in the middle of a refresh, and each pass advances the clock 50
		// ms so the refresh animation can end.
		waitFor(() -> {
			idleFor(50);
			return rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0 && rl.getState() == RefreshState.None;
		});
		return rv;
	}

	/** Takes the region the picker offers first (河南省 郑州市 金水区). */
	private static void pickRegion(Activity u) {
		// Confirms the picker's initial choice without scrolling, then idles 1 ms so the result
		// the dialog posts reaches the form.
		click(u, R.id.tv_pcd);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(1);
	}

	/** Opens the business sheet, once the areas of the region have arrived. */
	private static ViewGroup sheet(Activity u) {
		// A one-element array lets the lambda hand out the sheet, because lambdas can capture only
		// effectively final locals.
		ViewGroup[] items = new ViewGroup[1];
		waitFor(() -> {
			// The click repeats on every pass because the sheet stays empty until the region's
			// areas arrive; the latest sheet opened is the one returned.
			click(u, R.id.tv_business);
			items[0] = ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items);
			return items[0].getChildCount() > 0;
		});
		return items[0];
	}

	@Test
	public void showsTheAccount() {
		MineActivity mine = mine();
		assertEquals("小明", text(mine, R.id.tv_nick_name));
		assertEquals("王小明", text(mine, R.id.tv_name));
		assertEquals("xiaoming@example.com", text(mine, R.id.tv_email));
	}

	@Test
	public void editedNameReachesTheServer() {
		MineActivity mine = mine();
		click(mine, R.id.tv_name);
		PropertyActivity p = next(PropertyActivity.class);
		assertEquals("王小明", text(p, R.id.et_value));
		type(p, R.id.et_value, "王大明");
		click(p, R.id.btn_submit);
		assertTrue(p.isFinishing());
		back(mine);
		// The server is polled, not checked once, because the save goes over HTTP after
		// back(mine); isChange being false shows that the cached user holds no pending edit.
		waitFor(() -> "王大明".equals(account().getString("name")));
		assertEquals("王大明", text(mine, R.id.tv_name));
		assertFalse(MemoryCache.getUser().isChange());
	}

	@Test
	public void badEmailIsRefused() {
		click(mine(), R.id.tv_email);
		PropertyActivity p = next(PropertyActivity.class);
		type(p, R.id.et_value, "xiaoming@");
		click(p, R.id.btn_submit);
		// The malformed email is refused on the device: a toast appears, the page stays open and
		// the cached user is not marked as changed.
		assertEquals("输入非法，请重新输入", lastToast());
		assertFalse(p.isFinishing());
		assertFalse(MemoryCache.getUser().isChange());
	}

	@Test
	public void changesTheNumberWithTheSmsCode() {
		MineActivity mine = mine();
		click(mine, R.id.tv_pn);
		ChangeMobileNumberActivity c = next(ChangeMobileNumberActivity.class);
		type(c, R.id.et_mobile_number, "13900000009");
		click(c, R.id.btn_send_validate_code);
		waitFor(() -> "验证码已发送".equals(lastToast()));
		assertTrue(text(c, R.id.btn_send_validate_code).endsWith("秒后重新发送"));
		// The code is read from the server's sms record for the new number, so the test does not
		// depend on how codes are generated.
		type(c, R.id.et_validate_code, server.state().getJSONObject("sms").getJSONObject("13900000009").getString("code"));
		type(c, R.id.et_password, "654321");
		click(c, R.id.btn_submit);
		waitFor(c::isFinishing);
		back(mine);
		waitFor(() -> text(mine, R.id.tv_pn).equals("13900000009"));
		// The password typed with the code is stored on the account as well, so one submit changes
		// both the number and the password.
		assertEquals("654321", account().getString("password"));
	}

	@Test
	public void addsAnAddress() {
		click(mine(), R.id.tv_address);
		AddressActivity a = next(AddressActivity.class);
		// The reset data is expected to hold two addresses.
		rows(a, 2);
		click(a, R.id.tv_add);
		AddressUpdateActivity u = next(AddressUpdateActivity.class);
		type(u, R.id.et_contact, "王小明");
		type(u, R.id.et_contact_pn, "1380000");
		type(u, R.id.et_addr, "花园路8号");
		pickRegion(u);
		assertEquals("河南省 郑州市 金水区", text(u, R.id.tv_pcd));
		sheet(u).getChildAt(0).performClick();
		assertEquals("花园路商圈", text(u, R.id.tv_business));
		click(u, R.id.btn_save);
		// A seven-digit contact number is refused before anything is sent, and the form stays open
		// so the corrected number can be saved.
		assertEquals("联系电话格式错误", lastToast());
		type(u, R.id.et_contact_pn, "13800000003");
		click(u, R.id.btn_save);
		waitFor(u::isFinishing);
		back(a);
		RecyclerView rv = rows(a, 3);
		// The new row may be off screen, so it is scrolled into view and laid out before its
		// holder is read.
		rv.scrollToPosition(2);
		idleFor(50);
		assertEquals("河南省郑州市金水区花园路8号", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.txt_address));
		assertEquals("花园路商圈", addresses().get(2).getString("business"));
	}

	@Test
	public void editsDeletesAndChoosesTheDefaultAddress() {
		click(mine(), R.id.tv_address);
		AddressActivity a = next(AddressActivity.class);
		rows(a, 2).getChildAt(1).findViewById(R.id.btn_edit).performClick();
		AddressUpdateActivity u = next(AddressUpdateActivity.class);
		assertEquals("广东省 深圳市 南山区", text(u, R.id.tv_pcd));
		type(u, R.id.et_addr, "科技园5号");
		// Picks the second area offered; the server's second address must then hold both the new
		// street and that area.
		sheet(u).getChildAt(1).performClick();
		click(u, R.id.btn_save);
		waitFor(u::isFinishing);
		assertEquals("科技园5号", addresses().get(1).getString("addr"));
		assertEquals("海岸城商圈", addresses().get(1).getString("business"));
		back(a);
		// Deleting asks for confirmation. Afterwards one row is left, and tapping it chooses that
		// address and closes the list, leaving it as the default on the server.
		rows(a, 2).getChildAt(0).findViewById(R.id.btn_delete).performClick();
		confirm();
		rows(a, 1).getChildAt(0).performClick();
		waitFor(a::isFinishing);
		assertEquals(1, addresses().size());
		assertTrue(addresses().get(0).getBooleanValue("def"));
	}

	@Test
	public void versionCheckFromTheCopyrightPageQueuesTheDownload() {
		click(mine(), R.id.tv_about);
		click(next(CopyRightActivity.class), R.id.rl_update);
		VersionActivity v = next(VersionActivity.class);
		click(v, R.id.rl_update);
		waitFor(() -> "当前为最新版本".equals(lastToast()));
		// Raising the server's version to 2 makes the same check find an update. Confirming then
		// queues exactly one download, whose id the app keeps in UserPreferences as myDown.
		server.state().getJSONObject("version").put("version", 2);
		click(v, R.id.rl_update);
		waitDialog(R.id.alert_title, "发现新版本");
		confirm();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) v.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		long id = Esperandro.getPreferences(UserPreferences.class, v).myDown();
		assertEquals("http://127.0.0.1:6767/fs?name=app.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
	}

	@Test
	public void logOutClearsTheSession() {
		MineActivity mine = mine();
		click(mine, R.id.btn_logout);
		next(LoginActivity.class);
		UserPreferences prefs = Esperandro.getPreferences(UserPreferences.class, mine);
		// Logout leaves no security key in the preferences and no user in MemoryCache.
		assertEquals("", prefs.securityKey());
		assertNull(MemoryCache.getUser());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheAgreement() {
		click(mine(), R.id.tv_about);
		CopyRightActivity c = next(CopyRightActivity.class);
		assertEquals("1.0", text(c, R.id.version_text));
		click(c, R.id.read_about);
		next(AboutActivity.class);
	}

	@Test
	public void propertyClosesOnAnUnchangedValueAndRefusesAnUnsafeName() {
		MineActivity mine = mine();
		click(mine, R.id.tv_name);
		PropertyActivity p = next(PropertyActivity.class);
		// Submitting the name unchanged closes the page without marking the user changed; a name
		// containing angle brackets is then refused, and the cached name stays as it was.
		click(p, R.id.btn_submit);
		assertTrue(p.isFinishing());
		assertFalse(MemoryCache.getUser().isChange());
		click(mine, R.id.tv_name);
		PropertyActivity q = next(PropertyActivity.class);
		type(q, R.id.et_value, "王<b>");
		click(q, R.id.btn_submit);
		assertEquals("输入非法，请重新输入", lastToast());
		assertFalse(q.isFinishing());
		assertEquals("王小明", MemoryCache.getUser().getName());
	}

	@Test
	public void codeRequestWaitsAndRefusals() {
		click(mine(), R.id.tv_pn);
		ChangeMobileNumberActivity c = next(ChangeMobileNumberActivity.class);
		Button send = c.findViewById(R.id.btn_send_validate_code);
		click(c, R.id.btn_send_validate_code);
		// An empty number is refused on the field itself through setError, before any request is
		// made.
		assertNotNull(((EditText) c.findViewById(R.id.et_mobile_number)).getError());
		type(c, R.id.et_mobile_number, "13800000002");
		click(c, R.id.btn_send_validate_code);
		// This number is expected to be refused: once the loading dialog closes, the button shows
		// its first label again and no countdown has started.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("发送验证码", send.getText().toString());
		// a code went to this number 50 s ago: the server answers -3 with the seconds left
		server.state().getJSONObject("sms").put("13900000009", new JSONObject().fluentPut("code", "123456")
				.fluentPut("at", System.currentTimeMillis() - 50000).fluentPut("aid", "u1001"));
		type(c, R.id.et_mobile_number, "13900000009");
		click(c, R.id.btn_send_validate_code);
		// With 50 seconds already used, the countdown starts from the remaining time the server
		// returns, so the pattern accepts 10 down to 0, and the button cannot be clicked while it
		// runs.
		waitFor(() -> send.getText().toString().matches("\\d秒后重新发送|10秒后重新发送"));
		assertFalse(send.isClickable());
		type(c, R.id.et_validate_code, "654321");
		type(c, R.id.et_password, "654321");
		click(c, R.id.btn_submit);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A wrong code keeps the page open and leaves the account's number unchanged on the
		// server.
		assertFalse(c.isFinishing());
		assertEquals(PN, account().getString("pn"));
	}

	@Test
	public void addressSaveChecksInOrder() {
		click(mine(), R.id.tv_address);
		click(next(AddressActivity.class), R.id.tv_add);
		AddressUpdateActivity u = next(AddressUpdateActivity.class);
		// Each save checks one field in a fixed order and stops at the first gap: contact, number,
		// street, region, then area.
		click(u, R.id.btn_save);
		assertEquals("请输入联系人", lastToast());
		type(u, R.id.et_contact, "王小明");
		click(u, R.id.btn_save);
		assertEquals("请输入联系电话", lastToast());
		type(u, R.id.et_contact_pn, "13800000003");
		click(u, R.id.btn_save);
		assertEquals("请输入详细地址", lastToast());
		type(u, R.id.et_addr, "花园路8号");
		click(u, R.id.btn_save);
		assertEquals("请选择地区", lastToast());
		pickRegion(u);
		click(u, R.id.btn_save);
		assertEquals("请选择商圈", lastToast());
		assertFalse(u.isFinishing());
		// None of the refused saves added an address.
		assertEquals(2, addresses().size());
	}
}
