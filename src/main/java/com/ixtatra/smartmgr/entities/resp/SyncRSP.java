/*
 * Bundles three lists (devices, zones and scenes) into one response. The setters store the given
 * references without copying, so a list changed after it was set is seen by the getters; a list
 * never set reads back as null, not as empty.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.Zone;

import java.util.List;

/**
 * 同步数据
 */
public class SyncRSP {
	private List<Device> devs;
	private List<Zone> zones;
	private List<Scene> scenes;

	public List<Device> getDevs() {
		return devs;
	}

	public void setDevs(List<Device> devs) {
		this.devs = devs;
	}

	public List<Zone> getZones() {
		return zones;
	}

	public void setZones(List<Zone> zones) {
		this.zones = zones;
	}

	public List<Scene> getScenes() {
		return scenes;
	}

	public void setScenes(List<Scene> scenes) {
		this.scenes = scenes;
	}
}
