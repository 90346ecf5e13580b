/*
 * Carries one Activite and three lists (favourite devices, in-use devices and enterprises) as a
 * single response. The setters keep the caller's list references as given, so later changes to a
 * list show through the getters, and a list that was never set reads back as null.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Activite;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;

import java.util.List;

/**
 * 首页数据
 */
public class KZYHomeSchemaRSP {
	private Activite ad;
	/**
	 * 常用设备
	 */
	private List<Device> favos;
	/**
	 * 使用中的设备
	 */
	private List<Device> actives;
	private List<Enterprise> eps;

	public Activite getAd() {
		return ad;
	}

	public void setAd(Activite ad) {
		this.ad = ad;
	}

	public List<Device> getFavos() {
		return favos;
	}

	public void setFavos(List<Device> favos) {
		this.favos = favos;
	}

	public List<Device> getActives() {
		return actives;
	}

	public void setActives(List<Device> actives) {
		this.actives = actives;
	}

	public List<Enterprise> getEps() {
		return eps;
	}

	public void setEps(List<Enterprise> eps) {
		this.eps = eps;
	}
}
