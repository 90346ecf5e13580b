/*
 * Turns a typed device id into a device screen through two chained requests that share state in
 * the qr field. handleDecode's callback parses the returned QRFlowItem into qr and calls verify.
 * verify's callback stores qr and the eid in MemoryCache, then calls gotoNextActivity, which reads
 * them back from there. Both callbacks run on the main thread through HttpHandler.
 */
package com.ixtatra.android.hnkzy.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.activity.ConsumptionActivity;
import com.ixtatra.android.hnkzy.activity.PayActivity;
import com.ixtatra.android.hnkzy.activity.WasherActivity;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.QRRSP;

import java.util.Map;

/**
 * CaptureActivity's decode chain without a camera, for a typed device ID ("#id"): the ID is looked
 * up with GET /dev/wp/qrcode, the QR item it returns is verified with POST /pub/qr/flow/verify, and the
 * device screen (or PayActivity for card codes) is opened over the calling activity, which stays
 * open. Failures only show a toast.
 */
public class DecodeQr {

	private Activity activity;
	private int type;
	private String serverAddress;
	private Map<String, String> headers;
	private QRFlowItem qr;

	public DecodeQr(Activity activity, int type, String serverAddress, Map<String, String> headers) {
		this.activity = activity;
		this.type = type;
		this.serverAddress = serverAddress;
		this.headers = headers;
	}

	public void handleDecode(String text) {
		// Strips one leading "#", so "#abc" and "abc" both query id abc; the id goes into the URL
		// as typed.
		String id = text.startsWith("#") ? text.substring(1) : text;
		new HttpConnectionUtil(new FailHandler() {
			@Override
			protected void succeeded(String msg) {
				// super.succeeded runs first. The loading dialog is then closed before parsing, so
				// it closes on every outcome.
				super.succeeded(msg);
				LoadingDialogUtil.dismiss();
				RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
				});
				String data = result == null ? null : result.getData();
				// Only non-empty data wrapped in braces is parsed as a QRFlowItem. Anything else,
				// such as a plain string or null data, shows an error and stops the chain.
				if (!StringUtils.isEmpty(data) && data.startsWith("{") && data.endsWith("}")) {
					// qr may still be null after parsing; verify's callback checks it before
					// anything is stored.
					qr = JsonUtil.toObject(data, new TypeReference<QRFlowItem>() {
					});
					verify();
				} else {
					fail("二维码数据不正确");
				}
			}
		}, headers).get(serverAddress + "/dev/wp/qrcode?id=" + id);
	}

	private void verify() {
		new HttpConnectionUtil(new FailHandler() {
			@Override
			protected void succeeded(String msg) {
				super.succeeded(msg);
				LoadingDialogUtil.dismiss();
				RESTResult<QRRSP> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<QRRSP>>() {
				});
				QRRSP qrrsp = result == null ? null : result.getData();
				// Both the parsed item and the verify reply must be present. A missing device
				// inside qrrsp is allowed and is handled in gotoNextActivity.
				if (qr != null && qrrsp != null) {
					MemoryCache.setQr(qr);
					MemoryCache.setEid(qrrsp.getEid());
					// The same eid is stored both as the eid and as the bound account id.
					MemoryCache.setBindAccountId(qrrsp.getEid());
					gotoNextActivity(qrrsp.getDevice());
				} else {
					fail("经销商不存在");
				}
			}
		}, headers).post(serverAddress + "/pub/qr/flow/verify?type=1", JsonUtil.toJson(qr));
	}

	/**
	 * As CaptureActivity.gotoNextActivity for TYPE_SCAN_MAIN: flow 5/6 open PayActivity, flow 4 with a
	 * MAC opens WasherActivity (device type 10) or ConsumptionActivity.
	 */
	private void gotoNextActivity(Device device) {
		// Reads the QR back from MemoryCache, which verify set just before calling this.
		Integer flow = MemoryCache.getQr().getFlow();
		String mac = MemoryCache.getQr().getMac();
		Intent intent;
		if (type == Comments.TYPE_SCAN_MAIN && flow != null && (flow == GenericEnums.QRFlowType.PRODUCT_CARD || flow == GenericEnums.QRFlowType.RF_CARD)) {
			intent = new Intent(activity, PayActivity.class);
			// Example: flow RF_CARD gives TYPE_CARD_RF and PRODUCT_CARD gives TYPE_CARD_PRO.
			intent.putExtra("type", flow == GenericEnums.QRFlowType.RF_CARD ? Comments.TYPE_CARD_RF : Comments.TYPE_CARD_PRO);
		} else if (type == Comments.TYPE_SCAN_MAIN && flow != null && flow == GenericEnums.QRFlowType.SETUP_WP_SHARE_LEASE && !StringUtils.isEmpty(mac)) {
			// The MAC is lowercased before DeviceUtils.convertToValidId, so MACs that differ only
			// in case give the same id.
			String did = DeviceUtils.convertToValidId(mac.toLowerCase());
			if (device != null && device.getType() != null && device.getType().equals(GenericEnums.DeviceType.WASHING_MACHINE)) {
				intent = new Intent(activity, WasherActivity.class);
			} else {
				intent = new Intent(activity, ConsumptionActivity.class);
			}
			intent.putExtra("did", did);
			// favor tells the screen whether the id is among allFavs; allFavs is checked for null
			// first.
			intent.putExtra("favor", Comments.allFavs != null && Comments.allFavs.contains(did));
		} else {
			// Reached for any other scan type, a null flow, or flow 4 without a MAC.
			fail("无效的二维码");
			return;
		}
		// Started over the calling activity, which is not finished, so going back returns to it.
		activity.startActivity(intent);
	}

	private void fail(String msg) {
		TipsToastUtil.error(activity, msg);
	}

	/**
	 * The failure half shared by both requests, as in CaptureActivity's handlers.
	 */
	private class FailHandler extends HttpHandler {
		FailHandler() {
			super(activity);
		}

		@Override
		protected void failed(String msg) {
			super.failed(msg);
			LoadingDialogUtil.dismiss();
			RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
			});
			// A failure body that parses shows the server's msg; one that does not shows the
			// generic network message.
			fail(result == null ? "网络获取失败" : result.getMsg());
		}

		@Override
		protected void exception() {
			// exception and error show the same generic message; only failed can show text from
			// the server.
			super.exception();
			LoadingDialogUtil.dismiss();
			fail("网络获取失败");
		}

		@Override
		protected void error() {
			super.error();
			LoadingDialogUtil.dismiss();
			fail("网络获取失败");
		}
	}
}
