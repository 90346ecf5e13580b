/*
 * Holds the values of the current flow in static fields, so every screen of the process reads and
 * writes one shared copy without passing it through intents. A screen sets a value before starting
 * the next screen, which reads it. clearShopping empties only the cart part; clear empties
 * everything. The values live only as long as the process, and access is not synchronized.
 */
package com.ixtatra.android.hnkzy.util;

import android.util.SparseArray;

import com.ixtatra.android.hnkzy.entity.GoodsItem;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.AccountAddress;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

/**
 * Data handed between screens of one flow (scan and set-up, address, checkout). MainActivity
 * clears it whenever it comes back.
 */
public class MemoryCache {
	private static QRFlowItem qr;
	private static String eid;
	private static String bindAccountId;
	private static Device device;
	private static AccountAddress accountAddress;
	private static Account user;
	/**
	 * The array is created once and never replaced; callers edit the cart in place, and
	 * clearShopping empties it rather than swapping it, so references held elsewhere stay valid.
	 */
	private static SparseArray<GoodsItem> goodsItems = new SparseArray<GoodsItem>();
	private static Enterprise ep;
	private static String remark;

	public static QRFlowItem getQr() {
		return qr;
	}

	public static void setQr(QRFlowItem qr) {
		MemoryCache.qr = qr;
	}

	public static String getEid() {
		return eid;
	}

	public static void setEid(String eid) {
		MemoryCache.eid = eid;
	}

	public static String getBindAccountId() {
		return bindAccountId;
	}

	public static void setBindAccountId(String bindAccountId) {
		MemoryCache.bindAccountId = bindAccountId;
	}

	public static Device getDevice() {
		return device;
	}

	public static void setDevice(Device device) {
		MemoryCache.device = device;
	}

	public static AccountAddress getAccountAddress() {
		return accountAddress;
	}

	public static void setAccountAddress(AccountAddress accountAddress) {
		MemoryCache.accountAddress = accountAddress;
	}

	/**
	 * The account profile MineActivity loaded; null until then.
	 */
	public static Account getUser() {
		return user;
	}

	public static void setUser(Account user) {
		MemoryCache.user = user;
	}

	/**
	 * Returns the live array, not a copy, so changes made through it change the cart itself.
	 */
	public static SparseArray<GoodsItem> getGoodsItems() {
		return goodsItems;
	}

	public static Enterprise getEp() {
		return ep;
	}

	/**
	 * The enterprise whose goods are in the cart (set with the goods by the screen that fills it).
	 */
	public static void setEp(Enterprise ep) {
		MemoryCache.ep = ep;
	}

	public static String getRemark() {
		return remark;
	}

	public static void setRemark(String remark) {
		MemoryCache.remark = remark;
	}

	/**
	 * Empties the cart: goods, enterprise and remark.
	 */
	public static void clearShopping() {
		goodsItems.clear();
		ep = null;
		remark = null;
	}

	/**
	 * Resets every field; goodsItems keeps its instance and is only emptied, through
	 * clearShopping.
	 */
	public static void clear() {
		qr = null;
		eid = null;
		bindAccountId = null;
		device = null;
		accountAddress = null;
		user = null;
		clearShopping();
	}
}
