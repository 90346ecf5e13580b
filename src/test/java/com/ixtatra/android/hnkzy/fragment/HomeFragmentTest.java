/*
 * Robolectric tests for the device grid, zone picker and air-quality panel of MineActivity, opened
 * from the main screen's config button. firstStart() resets static flags and stored preferences
 * before each test, so every test runs as a first start. openMine() signs in once per test and
 * opens a new MineActivity on each call, grid() reads device names from the grid's adapter, and
 * delete() runs the long-press confirm dialog. The server's favourites for u1001, and its zones,
 * devices and aqi entries, are edited to shape what the grid and panel show.
 */
package com.ixtatra.android.hnkzy.fragment;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.activity.MainActivity;
import com.ixtatra.android.hnkzy.activity.MineActivity;
import com.ixtatra.android.hnkzy.preferences.AqiPreferences;
import com.ixtatra.android.hnkzy.preferences.LocationPreferences;
import com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.widget.ZoneDailog;
import com.ixtatra.smartmgr.entities.db.Device;

import de.devland.esperandro.Esperandro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends AppTest {
	private MainActivity main;
	private MineActivity mine;

	/** A first start: statics and Esperandro's cached preferences outlive a test. */
	@Before
	public void firstStart() {
		Comments.isfirst = true;
		// Clearing syncRSP makes the next instance() call load the sync data again instead of
		// keeping the copy held by an earlier test.
		SyncRSPDataPerference.syncRSP = null;
		Esperandro.getPreferences(AqiPreferences.class, RuntimeEnvironment.getApplication()).clear();
		Esperandro.getPreferences(LocationPreferences.class, RuntimeEnvironment.getApplication()).clear();
	}

	@After
	public void noLocation() {
		// The location property is cleared after every test, so a location set by one test never
		// reaches the next.
		System.clearProperty("standin.location");
	}

	private void openMine() {
		// main is kept, so repeated openMine() calls in one test sign in only once; each call
		// still opens a new MineActivity.
		if (main == null)
			main = signIn();
		click(main, R.id.btn_config);
		mine = next(MineActivity.class);
	}

	private String grid() {
		AdapterView<?> grid = mine.findViewById(R.id.gv_device);
		List<String> names = new ArrayList<>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			names.add(((Device) grid.getAdapter().getItem(i)).getName());
		// Names are joined with commas so a whole grid is compared in one assertion; an empty
		// string means no adapter or no items yet.
		return String.join(",", names);
	}

	/** Long-presses the grid cell and confirms the delete dialog. */
	private void delete(int position) {
		AdapterView<?> grid = mine.findViewById(R.id.gv_device);
		// The long-click listener is called directly with the position as the id; the dialog it
		// opens must be the delete confirmation.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(text(dialog, R.id.alert_msg).startsWith("确定删除设备【"));
		dialog.findViewById(R.id.alert_pos).performClick();
	}

	private JSONArray favourites() {
		return server.state().getJSONObject("favourites").getJSONArray("u1001");
	}

	@Test
	public void firstSyncFillsTheGridWithTheDefaultZonesDevices() {
		openMine();
		waitFor(() -> !grid().isEmpty());
		assertEquals("1号饮水机,1号洗衣机", grid());
		assertEquals("默认区域", text(mine, R.id.tv_zone));
		// the loading box laid over the grid is hidden again
		View box = ((ViewGroup) mine.findViewById(R.id.gv_device).getParent()).getChildAt(1);
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void choosingAnotherZoneShowsItsDevices() {
		openMine();
		waitFor(() -> !grid().isEmpty());
		click(mine, R.id.tv_zone);
		ZoneDailog dialog = (ZoneDailog) ShadowDialog.getLatestDialog();
		ListView zones = dialog.findViewById(R.id.lv_listview);
		ListAdapter rows = zones.getAdapter();
		assertEquals("默认区域", ((TextView) rows.getView(0, null, zones)).getText().toString());
		assertEquals("客厅", ((TextView) rows.getView(1, null, zones)).getText().toString());
		// Choosing the second zone must close the dialog and show that zone's name and its one
		// device.
		zones.performItemClick(rows.getView(1, null, zones), 1, 1);
		assertFalse(dialog.isShowing());
		assertEquals("客厅", text(mine, R.id.tv_zone));
		assertEquals("家用净水器", grid());
	}

	@Test
	public void deletingAnOwnedDeviceRemovesItOnTheServerAndFromTheGrid() {
		openMine();
		waitFor(() -> !grid().isEmpty());
		delete(0);
		// Deleting the first device must leave only the washer on the grid and remove the
		// dispenser from the server's favourites.
		waitFor(() -> grid().equals("1号洗衣机"));
		assertFalse(favourites().contains("0000a020a6000001"));
	}

	@Test
	public void withALocationThePanelShowsTheServersAirQuality() {
		System.setProperty("standin.location", "23.13,113.26");
		openMine();
		waitFor(() -> text(mine, R.id.tv_city).equals("广州"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_aqi).getVisibility());
		assertEquals("56", text(mine, R.id.tv_aqi));
		assertEquals("良", text(mine, R.id.tv_quality));
		assertEquals("空气尚可，敏感人群减少户外活动", text(mine, R.id.tv_msg));
	}

	@Test
	public void airQualityIsFetchedAtMostEveryFourHoursAndColouredByLevelUpToRed() throws Exception {
		System.setProperty("standin.location", "23.13,113.26");
		openMine();
		waitFor(() -> text(mine, R.id.tv_aqi).equals("56"));
		assertEquals(mine.getColor(R.color.green), ((TextView) mine.findViewById(R.id.tv_aqi)).getCurrentTextColor());
		// The server's aqi changes to 350, but the panel was updated moments ago, so reopening is
		// expected to keep showing 56.
		server.state().getJSONArray("aqi").getJSONObject(0).put("aqi", 350);
		openMine();
		// The sleep and the idle give any fetch time to land; the unchanged 56 shows that none was
		// made.
		Thread.sleep(300);
		idleFor(10);
		assertEquals("56", text(mine, R.id.tv_aqi));
		AqiPreferences aqi = Esperandro.getPreferences(AqiPreferences.class, mine);
		// 4 × 3600 × 1000 = 14 400 000 ms plus 1 000 ms puts the last update just past four hours.
		// The next open must then fetch 350, show it in red and show the matching message.
		aqi.updateTime(System.currentTimeMillis() - 4 * 3600 * 1000 - 1000);
		openMine();
		waitFor(() -> text(mine, R.id.tv_aqi).equals("350"));
		assertEquals(mine.getColor(R.color.red), ((TextView) mine.findViewById(R.id.tv_aqi)).getCurrentTextColor());
		assertEquals("空气污染，建议减少户外活动", text(mine, R.id.tv_msg));
	}

	@Test
	public void ownerlessDevicesAreDeletedLocallyAndPurifiersStayOffTheGrid() {
		// Two devices with an empty owner are added as favourites. The one of type 8 must show on
		// the grid; the purifier, of type 1, must stay off it.
		server.state().getJSONArray("devices").add(JSON.parseObject("{id:'0000a020a6000009',name:'新设备',type:8,svrType:1,nwkStatus:1,powStatus:0,owner:'',extInfo:{}}"));
		server.state().getJSONArray("devices").add(JSON.parseObject("{id:'0000a020a6000010',name:'净化器',type:1,svrType:1,nwkStatus:1,powStatus:0,owner:'',extInfo:{}}"));
		favourites().add("0000a020a6000009");
		favourites().add("0000a020a6000010");
		openMine();
		waitFor(() -> !grid().isEmpty());
		assertEquals("1号饮水机,1号洗衣机,新设备", grid());
		// Deleting the ownerless device removes it from the grid at once, while the server's
		// favourites keep it. Once the sync data is reloaded from storage, the device is gone from
		// there too.
		delete(2);
		// at once, with no answer from the server awaited
		assertEquals("1号饮水机,1号洗衣机", grid());
		assertTrue(favourites().contains("0000a020a6000009"));
		SyncRSPDataPerference.syncRSP = null;
		assertNull(SyncRSPDataPerference.instance().getDeviceById("0000a020a6000009"));
	}

	@Test
	public void withoutZonesTheDefaultZoneHoldsEveryDeviceAndThePickerOnlyToasts() {
		// With no zones on the server, the default zone holds all three devices, and the zone
		// picker only shows a toast instead of opening ZoneDailog.
		server.state().getJSONArray("zones").clear();
		openMine();
		waitFor(() -> !grid().isEmpty());
		assertEquals("1号饮水机,家用净水器,1号洗衣机", grid());
		click(mine, R.id.tv_zone);
		assertEquals("没有更多的区域", lastToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ZoneDailog);
	}
}
