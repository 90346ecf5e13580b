/*
 * Drives the app's QR scan screen under Robolectric and checks where each code leads. main() signs
 * in and waits for the device list. capture() opens CaptureActivity from it and fires the preview
 * surface's callbacks by hand. scan() or typeId() then feeds in a synthetic camera frame or a
 * typed ID, and the tests check the started activity and its extras, or the toast shown. scan()
 * reads the preview size from the screen's camera manager, so it only works after capture().
 */
package com.ixtatra.android.hnkzy.zxingnew.client.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.activity.ConsumptionActivity;
import com.ixtatra.android.hnkzy.activity.MainActivity;
import com.ixtatra.android.hnkzy.activity.PayActivity;
import com.ixtatra.android.hnkzy.activity.WasherActivity;
import com.ixtatra.android.hnkzy.util.Comments;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The scan screen in main mode: camera frames and typed IDs through the decode chain. */
public class CaptureTest extends AppTest {
	/** Signs in; favourites are known once the list is loaded. */
	static MainActivity main() {
		MainActivity main = signIn();
		// The tests that assert favor=true on the started screen rely on this wait having finished
		// before anything is scanned.
		waitFor(() -> ((ListView) main.findViewById(R.id.lv_device)).getAdapter() != null);
		return main;
	}

	/** Opens the scan screen from the main screen and lets its preview surface come up. */
	static CaptureActivity capture(MainActivity main) {
		click(main, R.id.ll_qr);
		CaptureActivity c = next(CaptureActivity.class);
		// Robolectric gives SurfaceView a fake holder and never creates a surface itself, so
		// surfaceCreated reaches the screen's callbacks only through the loop below.
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) c.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes holder callbacks during
		// surfaceCreated cannot upset the loop.
		for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceCreated(h);
		return c;
	}

	/** Hands the preview callback an NV21 frame showing a QR code of the text. */
	static void scan(CaptureActivity c, String text) {
		Camera camera = c.getCameraManager().getCamera();
		Camera.Size s = camera.getParameters().getPreviewSize();
		// NV21 holds a full-resolution luma plane plus a half-size interleaved chroma plane, 1.5
		// bytes a pixel; a 640x480 preview gives 460800 bytes.
		byte[] frame = new byte[s.width * s.height * 3 / 2];
		// 128 is neutral chroma, so the part of the frame the loop below never writes carries no
		// colour.
		Arrays.fill(frame, (byte) 128);
		BitMatrix m;
		try {
			m = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, s.height * 3 / 4, s.height * 3 / 4);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Centres the code using the matrix's actual size; with a 640x480 preview and a 360x360
		// matrix, ox = 140 and oy = 60.
		int ox = (s.width - m.getWidth()) / 2, oy = (s.height - m.getHeight()) / 2;
		for (int y = 0; y < s.height; y++)
			for (int x = 0; x < s.width; x++) {
				boolean in = x >= ox && x < ox + m.getWidth() && y >= oy && y < oy + m.getHeight();
				// Writes only the luma plane: 0 (black) for set modules inside the code square and
				// white everywhere else. (byte) 255 keeps the 0xFF bit pattern, which is full
				// brightness because NV21 luma is unsigned.
				frame[y * s.width + x] = in && m.get(x - ox, y - oy) ? 0 : (byte) 255;
			}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** Types into the "手动输入" dialog and confirms. */
	static void typeId(CaptureActivity c, String id) {
		click(c, R.id.btn_input);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.alert_input)).setText(id);
		d.findViewById(R.id.alert_pos).performClick();
	}

	@Test
	public void scannedDispenserCodeOpensItsBillingScreen() {
		CaptureActivity c = capture(main());
		scan(c, "{\"flow\":4,\"nwk\":1,\"mac\":\"a0:20:a6:00:00:01\",\"tag\":\"xinghe\"}");
		waitFor(c::isFinishing);
		ConsumptionActivity d = next(ConsumptionActivity.class);
		// The expected did is the MAC's twelve hex digits without colons, left-padded with four
		// zeros to 16 characters: a0:20:a6:00:00:01 becomes 0000a020a6000001.
		assertEquals("0000a020a6000001", d.getIntent().getStringExtra("did"));
		assertTrue(d.getIntent().getBooleanExtra("favor", false));
		waitFor(() -> text(d, R.id.tv_device).equals("1号饮水机"));
	}

	@Test
	public void typedIdOfAWasherOpensWasherActivity() {
		CaptureActivity c = capture(main());
		typeId(c, "1000000003");
		waitFor(c::isFinishing);
		WasherActivity w = next(WasherActivity.class);
		assertEquals("0000a020a6000003", w.getIntent().getStringExtra("did"));
		assertTrue(w.getIntent().getBooleanExtra("favor", false));
	}

	/** Each failure toasts its message and restarts the preview 1.5 s later, so the next frame decodes. */
	@Test
	public void failuresOfTheDecodeChain() {
		CaptureActivity c = capture(main());
		// Each row pairs a scanned text with the toast it must produce: 二维码数据不正确 is wrong QR data,
		// 无效的二维码 an invalid code, 经销商不存在 an unknown dealer.
		String[][] cases = {
				{"1234567890", "二维码数据不正确"}, // unknown ID
				{"#tag01", "二维码数据不正确"}, // the ID's data is no QR item
				{"http://weixin.qq.com/r/abc?key=1", "无效的二维码"},
				{"hello", "无效的二维码"}, // plain text in main mode
				{"{\"flow\":0,\"mac\":\"a0:20:a6:00:00:01\"}", "无效的二维码"},
				{"{\"flow\":4,\"mac\":\"a0:20:a6:00:00:01\",\"tag\":\"nobody\"}", "经销商不存在"},
				{"{\"flow\":3,\"mac\":\"a0:20:a6:00:00:01\",\"tag\":\"xinghe\"}", "无效的二维码"}, // verified, no route
		};
		for (String[] k : cases) {
			// Several rows share a message, so earlier toasts are cleared first; otherwise the
			// wait could be met by the previous row's identical toast.
			ShadowToast.reset();
			scan(c, k[0]);
			waitFor(() -> k[1].equals(lastToast()));
			idleFor(1500);
		}
		// Empty input must toast 输入为空 (input empty), and 12345 must toast 数据长度不正确 (wrong data
		// length). Both are asserted without waitFor, so each toast must already be shown when the
		// confirm click returns.
		typeId(c, "");
		assertEquals("输入为空", lastToast());
		typeId(c, "12345");
		assertEquals("数据长度不正确", lastToast());
		// After seven failed scans and two rejected inputs the screen is still open; only the
		// cancel button closes it.
		assertFalse(c.isFinishing());
		click(c, R.id.btn_cancel_scan);
		assertTrue(c.isFinishing());
	}

	/** Card codes open PayActivity with the card kind; a WeChat URL's id is looked up like a typed one. */
	@Test
	public void cardCodesAndWeChatUrlsRoute() {
		MainActivity main = main();
		String[] codes = {"{\"flow\":5,\"nwk\":9,\"mac\":\"3001\",\"tag\":\"xinghe\"}",
				"{\"flow\":6,\"nwk\":9,\"mac\":\"1000000102\",\"tag\":\"xinghe\"}", "http://weixin.qq.com/r/x?id=1000000002&key=k"};
		for (int i = 0; i < codes.length; i++) {
			// A new scan screen is needed each round, since every successful scan finishes the
			// previous one.
			CaptureActivity c = capture(main);
			scan(c, codes[i]);
			waitFor(c::isFinishing);
			// Reads the started intent directly because the expected class differs by round.
			// PayActivity here is the app's own screen, not the Bestpay one.
			Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals((i < 2 ? PayActivity.class : ConsumptionActivity.class).getName(), in.getComponent().getClassName());
			// Flow 5 must give TYPE_CARD_PRO and flow 6 TYPE_CARD_RF. The URL's id=1000000002 must
			// resolve to did 0860000000000002.
			if (i < 2) assertEquals(i == 0 ? Comments.TYPE_CARD_PRO : Comments.TYPE_CARD_RF, in.getIntExtra("type", 0));
			else assertEquals("0860000000000002", in.getStringExtra("did"));
		}
	}

	/** A server error on the verify request toasts, and the scan resumes. */
	@Test
	public void serverErrorOnVerifyLetsTheScanResume() {
		CaptureActivity c = capture(main());
		// The removed value is kept so that the same object can be put back before the retry.
		Object eps = server.state().remove("enterprises"); // the stand-in answers 500
		String code = "{\"flow\":4,\"nwk\":1,\"mac\":\"a0:20:a6:00:00:01\",\"tag\":\"xinghe\"}";
		scan(c, code);
		waitFor(() -> "网络获取失败".equals(lastToast()));
		idleFor(1500);
		server.state().put("enterprises", eps);
		// This is the same code again, now with the data restored; the screen finishing shows that
		// the failed request left it able to decode.
		scan(c, code);
		waitFor(c::isFinishing);
	}
}
