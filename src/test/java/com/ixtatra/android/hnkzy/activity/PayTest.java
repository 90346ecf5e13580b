/*
 * Robolectric tests of PayActivity and PaymentActivity against orders kept in the server's
 * payments array; the Alipay and Bestpay SDK classes are told through answerPaidForTest whether to
 * report success. Each test signs in and drains the intents already started. Every screen opened
 * through start or openPayment is recorded in opened, so teardown can unregister it from EventBus
 * and reset the SDK answers and MemoryCache's QR. Confirmation is driven from outside the app:
 * markPaid posts to the server's test endpoint while the screen waits in its confirming dialog. In
 * the starting state order 4002 is unpaid and 4001 paid, as the assertions show.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.hnkzy.wxapi.WXPayEntryActivity;
import com.ixtatra.smartmgr.common.BillingEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PayTest extends AppTest {
	private final List<Activity> opened = new ArrayList<>();

	@Before
	public void signInFirst() {
		// The intents signIn queued are drained next, so later next() and started() calls only see
		// intents the test itself caused.
		signIn();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
	}

	@After
	public void closeScreens() {
		// Resets both SDKs to answer not paid, the default the not-paid tests rely on.
		PayTask.answerPaidForTest(false);
		PaymentTask.answerPaidForTest(false);
		MemoryCache.setQr(null);
		for (Activity a : opened) if (EventBus.getDefault().isRegistered(a)) EventBus.getDefault().unregister(a);
	}

	/**
	 * Forces the component to PayActivity whatever the intent held, and records the screen for
	 * teardown.
	 */
	private PayActivity start(Intent intent) {
		PayActivity pay = AppTest.start(PayActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), PayActivity.class));
		opened.add(pay);
		return pay;
	}

	/** Opens an order as BalanceActivity does and waits until it shows. */
	private PayActivity open(long id) {
		PayActivity pay = start(new Intent().putExtra("id", id));
		// The order id view is filled only once the order has loaded.
		waitFor(() -> text(pay, R.id.tv_pid).equals(String.valueOf(id)));
		return pay;
	}

	private PaymentActivity openPayment(long id) {
		// The pay-all button on PayActivity opens the payment-method screen.
		click(open(id), R.id.ll_pay_all);
		PaymentActivity payment = next(PaymentActivity.class);
		opened.add(payment);
		return payment;
	}

	/**
	 * Returns the live JSON object, so tests can both read and edit the order; returns null when
	 * no order has this id.
	 */
	private JSONObject order(long id) {
		for (Object o : server.state().getJSONArray("payments"))
			if (((JSONObject) o).getLongValue("id") == id) return (JSONObject) o;
		return null;
	}

	/** The billing service reports the order paid. */
	private static void markPaid(long id) throws Exception {
		// The port comes from the standin.port property, falling back to the default shown; the
		// server must answer 200.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("standin.port", 6767) + "/test/pay/paid?id=" + id).openConnection();
		c.setRequestMethod("POST");
		assertEquals(200, c.getResponseCode());
	}

	private static void waitToast(String text) {
		waitFor(() -> text.equals(lastToast()));
	}

	/** Picks Bestpay, pays, runs the Bestpay screen the stand-in asked for and hands its result back. */
	private static void payWithBestpay(PaymentActivity payment) {
		RecyclerView rv = payment.findViewById(R.id.recycler_view);
		// Three methods are offered for this order's enterprise, and Bestpay is the third.
		assertEquals(3, rv.getAdapter().getItemCount());
		// Measuring and laying out makes the RecyclerView create its child views, so the third one
		// exists and can be clicked.
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 800);
		rv.getChildAt(2).performClick();
		click(payment, R.id.btn_save);
		ShadowActivity shadow = shadowOf(payment);
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		// Runs the activity the payment screen started for a result, then feeds its result code
		// and intent back as if it had returned.
		Activity bestpay = Robolectric.buildActivity(com.bestpay.app.PayActivity.class, started.intent).setup().get();
		shadow.receiveResult(started.intent, shadowOf(bestpay).getResultCode(), shadowOf(bestpay).getResultIntent());
	}

	@Test
	public void anOrderShowsItsFields() {
		PayActivity pay = open(4002);
		assertEquals("滤芯更换服务", text(pay, R.id.tv_desc));
		assertEquals("缴费", text(pay, R.id.tv_type));
		assertEquals("待支付", text(pay, R.id.tv_pay_status_v));
		assertEquals("99.0", text(pay, R.id.tv_total));
		assertTrue(text(pay, R.id.tv_create_time).startsWith("2023年11月16日"));
		assertEquals("附加服务", text(pay, R.id.tv_product_type));
		assertEquals("不限流量(不限时)", text(pay, R.id.tv_product_pro));
		assertEquals("支付完成30天内", text(pay, R.id.tv_product_time));
		// An unpaid order shows the pay buttons, while the cancel view stays GONE until the tests
		// set catalog to 0.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay_bt).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.tv_cancel).getVisibility());
	}

	@Test
	public void alipaysNotPaidAnswerShowsItsMemo() {
		// By default the Alipay SDK answers not paid; the toast carries its memo, and the order
		// records only the chosen payment type.
		click(open(4002), R.id.ll_pay_ali);
		waitToast("用户取消");
		assertEquals(BillingEnums.PaymentStatus.UNPAID, order(4002).getIntValue("status"));
		assertEquals(BillingEnums.PaymentType.ALIPAY, order(4002).getIntValue("type"));
	}

	@Test
	public void wechatsNotPaidAnswerArrivesThroughTheEntryScreen() {
		click(open(4002), R.id.ll_pay_wx);
		// The WeChat answer arrives through WXPayEntryActivity, which shows the toast and finishes
		// itself.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(next(WXPayEntryActivity.class).isFinishing());
		assertEquals("用户取消", lastToast());
		assertEquals(BillingEnums.PaymentStatus.UNPAID, order(4002).getIntValue("status"));
	}

	@Test
	public void anOrderPaidOnTheServerIsConfirmed() throws Exception {
		PayActivity pay = open(4002);
		// Alipay reports paid, but the screen still waits in its confirming dialog until the
		// server marks the order paid.
		PayTask.answerPaidForTest(true);
		click(pay, R.id.ll_pay_ali);
		waitDialog(R.id.loading_msg, "支付确认中...");
		markPaid(4002);
		waitToast("充值成功!");
		assertEquals("已支付", text(pay, R.id.tv_pay_status_v));
		assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_bt).getVisibility());
	}

	@Test
	public void cancelRemovesTheOrder() {
		// Catalog 0 makes the cancel view appear for this order.
		order(4002).put("catalog", 0);
		PayActivity pay = open(4002);
		click(pay, R.id.tv_cancel);
		confirm();
		waitToast("取消成功");
		assertTrue(pay.isFinishing());
		assertEquals(BillingEnums.PaymentStatus.CANCELLED, order(4002).getIntValue("status"));
	}

	@Test
	public void bestpaysNotPaidReturnShowsItsResult() {
		payWithBestpay(openPayment(4002));
		assertEquals("用户取消支付", lastToast());
		assertEquals(BillingEnums.PaymentType.BESTPAY, order(4002).getIntValue("type"));
	}

	@Test
	public void aPaidOrderShowsWhenAndHowAndNoButtons() {
		PayActivity pay = open(4001);
		assertEquals("已支付", text(pay, R.id.tv_pay_status_v));
		assertEquals("支付宝", text(pay, R.id.tv_pay_type_v));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_pay_time).getVisibility());
		assertEquals("帐户充值卡", text(pay, R.id.tv_product_type));
		assertEquals("60.0元", text(pay, R.id.tv_product_pro));
		assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_bt).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.tv_cancel).getVisibility());
	}

	@Test
	public void anUnconfirmedPaymentIsHandedToTheServerAndCanBePaidAgain() throws Exception {
		PayActivity pay = open(4002);
		PayTask.answerPaidForTest(true);
		click(pay, R.id.ll_pay_ali);
		waitDialog(R.id.loading_msg, "支付确认中...");
		Thread.sleep(8000); // three polls 3 s apart, then 2 s
		waitToast("充值处理中，请稍后查看...");
		// The unconfirmed payment is handed to the server as a log string on the order.
		waitFor(() -> order(4002).getString("log") != null);
		assertTrue(order(4002).getString("log").startsWith("客户端支付宝支付成功,支付返回码为9000,取状态未得到支付成功,当前时间为:"));
		// The same order can then be paid again, and this time it is confirmed.
		click(pay, R.id.ll_pay_ali);
		waitDialog(R.id.loading_msg, "支付确认中...");
		markPaid(4002);
		waitToast("充值成功!");
	}

	@Test
	public void theServersRefusalsAreShown() throws Exception {
		order(4002).put("catalog", 0);
		PayActivity pay = open(4002);
		// Marking the order paid first makes the server refuse the cancel, so the screen stays
		// open.
		markPaid(4002);
		click(pay, R.id.tv_cancel);
		confirm();
		waitToast("取消失败:该账单不能取消");
		assertFalse(pay.isFinishing());
		// An id with no order on the server brings the not-found toast.
		start(new Intent().putExtra("id", 4999L));
		waitToast("账单不存在");
	}

	@Test
	public void bestpayIsOfferedOnlyWhereTheEnterpriseHasIt() {
		// Moving the order to an enterprise without Bestpay leaves two methods.
		order(4002).put("eid", "e2002");
		RecyclerView rv = openPayment(4002).findViewById(R.id.recycler_view);
		assertEquals(2, rv.getAdapter().getItemCount());
	}

	@Test
	public void aConfirmedBestpayPaymentClosesThePaymentScreen() throws Exception {
		PaymentActivity payment = openPayment(4002);
		PaymentTask.answerPaidForTest(true);
		payWithBestpay(payment);
		waitDialog(R.id.loading_msg, "支付确认中...");
		markPaid(4002);
		waitToast("支付成功!");
		assertTrue(payment.isFinishing());
	}

	@Test
	public void anRfCardQrBindsTheCard() {
		QRFlowItem qr = new QRFlowItem();
		qr.setFlow(GenericEnums.QRFlowType.RF_CARD);
		qr.setTag("xinghe");
		qr.setMac("1000000102");
		MemoryCache.setQr(qr);
		// With an RF-card QR in MemoryCache and TYPE_CARD_RF, the screen binds the card instead of
		// loading an order, so the id view stays empty.
		PayActivity pay = start(new Intent().putExtra("type", Comments.TYPE_CARD_RF));
		waitDialog(R.id.alert_title, "绑定成功");
		assertEquals("", text(pay, R.id.tv_pid));
		confirm();
		next(MainActivity.class);
		// After confirming, the second rfcards record belongs to u1001.
		assertEquals("u1001", server.state().getJSONArray("rfcards").getJSONObject(1).getString("aid"));
	}

	@Test
	public void aProductCardQrOrderIsPaidUnderItsOwnId() {
		QRFlowItem qr = new QRFlowItem();
		qr.setFlow(GenericEnums.QRFlowType.PRODUCT_CARD);
		qr.setTag("xinghe");
		qr.setMac("3001");
		MemoryCache.setQr(qr);
		// With a product-card QR, the screen creates an order; its id is read from tv_pid to find
		// the order on the server.
		PayActivity pay = start(new Intent().putExtra("type", Comments.TYPE_CARD_PRO));
		waitFor(() -> !text(pay, R.id.tv_pid).isEmpty());
		click(pay, R.id.ll_pay_ali);
		waitToast("用户取消");
		assertEquals(BillingEnums.PaymentType.ALIPAY, order(Long.parseLong(text(pay, R.id.tv_pid))).getIntValue("type"));
		assertFalse(ShadowToast.showedToast("账单不存在")); // no order 0 was loaded beside it
	}

	@Test
	public void anOrderThatCannotBeReadShowsNothing() {
		// An unparsable createTime: the loading dialog must close, and no order fields are filled.
		order(4002).put("createTime", "x");
		PayActivity pay = start(new Intent().putExtra("id", 4002L));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(pay, R.id.tv_pid));
	}
}
