/*
 * Static fields shared across screens with no locking. Any screen may read or change them, and the
 * values last only as long as the process.
 */
package com.ixtatra.android.hnkzy.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * App-wide constants and shared state.
 */
public class Comments {
	// scan purposes, passed to CaptureActivity as the "type" extra
	public static final int TYPE_SCAN_MAIN = 1;
	public static final int TYPE_SCAN_SEARCH_DEVICE = 2;
	public static final int TYPE_SCAN_CARD = 3;

	// card kinds, passed to PayActivity as the "type" extra
	public static final int TYPE_CARD_PRO = 1;
	public static final int TYPE_CARD_RF = 2;

	// clicks in a card row
	public static final int CLICK_CLOSE = 1;
	public static final int CLICK_CONFIG = 2;

	/**
	 * The set-up step shown in titles, as "第一步：" etc.
	 */
	public static int step = 0;
	/**
	 * Has one %s slot that is filled with the step's text.
	 */
	public static String tip = "第%s步：";

	public static boolean isfirst = true;

	public static boolean change_have_new_device = false;
	public static String new_device;

	/**
	 * Ids of the account's favourite devices.
	 */
	public static Set<String> allFavs = new HashSet<String>();

	/**
	 * Local folder for pictures and downloads, set by MainActivity; ends with "/".
	 */
	public static String basePath;
	public static String apkName = "kzy.apk";

	/**
	 * Keyed by image name. SoftReference lets the system reclaim a bitmap under memory pressure,
	 * so an entry may still exist while its get() returns null.
	 */
	public static Map<String, SoftReference<Bitmap>> sImageCache = new HashMap<String, SoftReference<Bitmap>>();
}
