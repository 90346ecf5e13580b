/*
 * Holds the synced account data in memory and on disk. Every read goes through data(), which loads
 * the "sync" file on first use, so all queries work on the one syncRSP object the last load or
 * save set. Zone queries build new lists on each call, but the Device, Zone and Scene objects in
 * them are the shared ones. Changing them changes syncRSP, and the change is stored only at the
 * next save.
 */
package com.ixtatra.android.hnkzy.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.util.CustomApplication;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The account data from the last sync, held in syncRSP and kept as JSON in the private "sync"
 * file across restarts. Singleton like MainPreferences.
 * <p>
 * The sync carries the devices, the account's zones (each listing its devices' ids) and scenes
 * (each naming its zone). The default zone "DEF_ZONE_ID" is not among the zones: it holds the
 * devices that no zone lists, and no scene.
 */
public class SyncRSPDataPerference {
	private static final String KEY = "syncRSP";
	private static final String DEF_ZONE_ID = "DEF_ZONE_ID";

	/**
	 * The loaded data; null until getSyncRSPData or a save, and again after clearSyncRspData.
	 */
	public static SyncRSP syncRSP;

	private static SyncRSPDataPerference perference = null;

	/**
	 * The instance keeps no state of its own; syncRSP is static, so every caller sees the same
	 * data.
	 */
	public static SyncRSPDataPerference instance() {
		if (perference == null) {
			perference = new SyncRSPDataPerference();
		}
		return perference;
	}

	private SharedPreferences sharedPreferences() {
		// Opened on each call through CustomApplication's context, which exists only after that
		// application's onCreate has run.
		return CustomApplication.getContext().getSharedPreferences("sync", Context.MODE_PRIVATE);
	}

	/**
	 * Loads the stored data into syncRSP; with nothing stored it is empty.
	 */
	public SyncRSP getSyncRSPData() {
		// When parsing yields null, an empty SyncRSP is used instead. In every case devs is made
		// non-null, so devices() can be iterated without a check.
		SyncRSP data = JsonUtil.toObject(sharedPreferences().getString(KEY, ""), new TypeReference<SyncRSP>() {
		});
		if (data == null) {
			data = new SyncRSP();
		}
		if (data.getDevs() == null) {
			data.setDevs(new ArrayList<Device>());
		}
		syncRSP = data;
		return syncRSP;
	}

	public void saveSyncRSPDataInSync(SyncRSP data) {
		if (data.getDevs() == null) {
			data.setDevs(new ArrayList<Device>());
		}
		syncRSP = data;
		// commit writes synchronously, so the data is on disk before this returns and before
		// SyncBroadcast sends its broadcast.
		sharedPreferences().edit().putString(KEY, JsonUtil.toJson(data)).commit();
	}

	public void clearSyncRspData() {
		syncRSP = null;
		sharedPreferences().edit().remove(KEY).commit();
	}

	private SyncRSP data() {
		if (syncRSP == null) {
			// Refills syncRSP from disk, and getSyncRSPData never leaves it null, so data() never
			// returns null.
			getSyncRSPData();
		}
		return syncRSP;
	}

	private List<Device> devices() {
		return data().getDevs();
	}

	public Device getDeviceById(String id) {
		for (Device device : devices()) {
			if (device.getId() != null && device.getId().equals(id)) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Removes the device with this id; save also stores the change. Tells whether one was removed.
	 */
	public boolean deleteOneDeviceInDeviceList(String id, boolean save) {
		boolean deleted = false;
		Iterator<Device> iterator = devices().iterator();
		while (iterator.hasNext()) {
			Device device = iterator.next();
			if (device.getId() != null && device.getId().equals(id)) {
				// The whole list is scanned, so every device with this id is removed, not just the
				// first.
				iterator.remove();
				deleted = true;
			}
		}
		if (deleted && save) {
			// Stores syncRSP, the same object whose list was just changed through devices().
			saveSyncRSPDataInSync(syncRSP);
		}
		return deleted;
	}

	/**
	 * A new list of the synced zones, without the default zone.
	 */
	public List<Zone> getZones() {
		List<Zone> zones = data().getZones();
		return zones == null ? new ArrayList<Zone>() : new ArrayList<Zone>(zones);
	}

	public Zone getZoneByZoneID(String zoneId) {
		for (Zone zone : getZones()) {
			if (zone.getId() != null && zone.getId().equals(zoneId)) {
				return zone;
			}
		}
		return null;
	}

	/**
	 * A new list of the zone's scenes.
	 */
	public List<Scene> getZoneSceneByZoneId(String zoneId) {
		List<Scene> result = new ArrayList<Scene>();
		if (data().getScenes() != null) {
			for (Scene scene : data().getScenes()) {
				if (scene.getZid() != null && scene.getZid().equals(zoneId)) {
					result.add(scene);
				}
			}
		}
		return result;
	}

	/**
	 * A new list of the zone's devices: for the default zone those that no zone lists.
	 */
	public List<Device> getZoneDeviceByZoneId(String zoneId) {
		// def reverses the match. For the default zone, listed gathers the ids of every zone and
		// unlisted devices are kept; otherwise only this zone's ids are gathered and listed
		// devices are kept. Example: with zones A{d1} and B{d2} and devices d1, d2, d3, "A" gives
		// [d1] and DEF_ZONE_ID gives [d3].
		boolean def = DEF_ZONE_ID.equals(zoneId);
		List<String> listed = new ArrayList<String>();
		for (Zone zone : getZones()) {
			// A zone whose dids is null contributes no ids, so for the default zone its devices
			// count as unlisted.
			if (zone.getDids() != null && (def || zone.getId() != null && zone.getId().equals(zoneId))) {
				listed.addAll(zone.getDids());
			}
		}
		List<Device> result = new ArrayList<Device>();
		for (Device device : devices()) {
			// The comparison with def picks the branch: true != false keeps listed devices for a
			// named zone, and false != true keeps unlisted devices for the default zone.
			if (listed.contains(device.getId()) != def) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * A new list of the zone's devices whose type is none of types.
	 */
	public List<Device> getZoneDeviceExcludeType(String zoneId, int... types) {
		List<Device> result = getZoneDeviceByZoneId(zoneId);
		Iterator<Device> iterator = result.iterator();
		while (iterator.hasNext()) {
			Integer type = iterator.next().getType();
			for (int t : types) {
				// A null type never matches, so devices without a type are always kept.
				if (type != null && type == t) {
					iterator.remove();
					break;
				}
			}
		}
		return result;
	}

	/**
	 * A new list of the zone's devices of this type.
	 */
	public List<Device> getZoneDeviceIncludeType(String zoneId, int type) {
		List<Device> result = new ArrayList<Device>();
		for (Device device : getZoneDeviceByZoneId(zoneId)) {
			// Devices with a null type are never included.
			if (device.getType() != null && device.getType() == type) {
				result.add(device);
			}
		}
		return result;
	}
}
