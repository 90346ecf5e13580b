/*
 * Exercises balances, recharge orders, RF card binding and repair reports, usually after editing
 * the server state to set up the case. Small static helpers wrap the dialogs the app opens: answer
 * fills EditTexts from id and text pairs and presses a button, and input reads a field back. The
 * walk helpers build on one another: recharge opens balances, which signs in, while cards and
 * scanIntoBindDialog start from a signed-in main screen. Repair tests either walk there from the
 * washer list or start RepairActivity directly with type and did extras.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.adapter.CardAdapter;
import com.ixtatra.android.hnkzy.zxingnew.Result;
import com.ixtatra.android.hnkzy.zxingnew.client.android.CaptureActivity;
import com.ixtatra.smartmgr.entities.resp.RfCardRSP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Balances, recharge, RF cards and repair reports against the stand-in server. */
public class BalanceCardRepairTest extends AppTest {
	static View row(AbsListView lv, int i) {
		// Asks the adapter for a fresh view of item i with nothing to recycle, so rows off screen
		// can be read too; the view is never attached to the list.
		return lv.getAdapter().getView(i, null, lv);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String input(int id) {
		return ((EditText) dialog().findViewById(id)).getText().toString();
	}

	/** Types into the open dialog's fields (id, text, ...) and presses its button. */
	static void answer(int button, Object... fields) {
		// fields alternates view ids and texts. An odd count fails with an index out of bounds,
		// and a wrongly typed entry fails with a ClassCastException.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) dialog().findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		dialog().findViewById(button).performClick();
	}

	static BalanceActivity balances() {
		click(signIn(), R.id.ll_bill);
		BalanceActivity bal = next(BalanceActivity.class);
		AbsListView lb = bal.findViewById(R.id.lv_balance), lp = bal.findViewById(R.id.lv_payment);
		// Both lists must reach two rows, the size the reset data is expected to give, before any
		// test reads them.
		waitFor(() -> lb.getCount() == 2 && lp.getCount() == 2);
		return bal;
	}

	static RechargeActivity recharge() {
		row(balances().findViewById(R.id.lv_balance), 0).findViewById(R.id.tv_recharge).performClick();
		RechargeActivity re = next(RechargeActivity.class);
		// Waits on the child count, not the adapter count, so the product views are laid out
		// before they are clicked.
		waitFor(() -> ((AbsListView) re.findViewById(R.id.gv_prod)).getChildCount() > 0);
		return re;
	}

	static CardActivity cards(MainActivity main, int count) {
		click(main, R.id.ll_card);
		CardActivity card = next(CardActivity.class);
		waitFor(() -> ((AbsListView) card.findViewById(R.id.aselv)).getCount() == count);
		return card;
	}

	@Test
	public void balancesAndLatestPaymentsListed_paymentRowOpensPay() {
		// Giving the first balance a last-spend record makes its row show that spend; the second
		// balance has none and shows nothing after its name.
		server.state().getJSONArray("balances").getJSONObject(0).put("wp", JSON.parseObject("{did:'0000a020a6000001',spend:2.5,endTime:1700000100000}"));
		BalanceActivity bal = balances();
		AbsListView lb = bal.findViewById(R.id.lv_balance), lp = bal.findViewById(R.id.lv_payment);
		View b0 = row(lb, 0), p0 = row(lp, 0), p1 = row(lp, 1);
		assertEquals("星河净水 ￥20.0 最近一次消费：￥2.5", text(b0, R.id.tv_ep_name) + " " + text(b0, R.id.tv_balance) + " " + text(b0, R.id.tv_spend));
		assertEquals("清风洗衣 ", text(row(lb, 1), R.id.tv_ep_name) + " " + text(row(lb, 1), R.id.tv_spend));
		assertEquals("滤芯更换服务 不限流量(不限时) ￥99.0 待支付", text(p0, R.id.tv_prod_name) + " " + text(p0, R.id.tv_prod_desc) + " " + text(p0, R.id.tv_payment) + " " + text(p0, R.id.tv_status));
		assertEquals("充值卡50元 60.0元 已支付", text(p1, R.id.tv_prod_name) + " " + text(p1, R.id.tv_prod_desc) + " " + text(p1, R.id.tv_status));
		lp.performItemClick(p0, 0, 0);
		PayActivity pay = next(PayActivity.class);
		waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_pid).contains("4002"));
	}

	@Test
	public void choosingAProductCreatesAnUnpaidOrderShownInPay() {
		RechargeActivity re = recharge();
		AbsListView gv = re.findViewById(R.id.gv_prod);
		assertEquals(2, gv.getCount());
		View r = gv.getChildAt(1);
		assertEquals("充100元 送30元", text(r, R.id.tv_name) + " " + text(r, R.id.tv_price));
		r.performClick();
		click(re, R.id.btn_submit);
		waitFor(re::isFinishing);
		PayActivity pay = next(PayActivity.class);
		JSONArray pays = server.state().getJSONArray("payments");
		JSONObject p = pays.getJSONObject(pays.size() - 1);
		// The newest payment on the server must belong to this account and enterprise, with status
		// 0 and a payment of 100.0, and the pay page shows it as unpaid.
		assertEquals("u1001 e2001 0 100.0", p.get("aid") + " " + p.get("eid") + " " + p.get("status") + " " + p.get("payment"));
		View v = pay.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.tv_pid).contains(p.getString("id")));
		assertEquals("待支付", text(v, R.id.tv_pay_status_v));
	}

	@Test
	public void rechargeRules() {
		// Adds a third product with no bonus, so the credited amount equals its price of 10.
		server.state().getJSONArray("products").add(JSON.parseObject("{id:3004,eid:'e2001',status:1,name:'充值卡10元',type:5,curPrice:10.0}"));
		RechargeActivity re = recharge();
		AbsListView gv = re.findViewById(R.id.gv_prod);
		click(re, R.id.btn_submit);
		assertEquals("请选择充值商品", lastToast());
		gv.getChildAt(0).performClick();
		// Choosing a second product unchecks the first, so only one product is chosen at a time,
		// and the submit label shows the credited amount, 10 + 0 = 10.
		gv.getChildAt(2).performClick();
		assertFalse(((RadioButton) gv.getChildAt(0).findViewById(0)).isChecked());
		assertEquals("送0元 立即充值(到账10元)", text(gv.getChildAt(2), R.id.tv_price) + " " + text(re.getWindow().getDecorView(), R.id.btn_submit));
		// Removing the chosen product on the server makes the order fail with a not-found toast,
		// and the page stays open.
		server.state().getJSONArray("products").remove(3);
		click(re, R.id.btn_submit);
		waitFor(() -> "商品不存在".equals(lastToast()));
		assertFalse(re.isFinishing());
	}

	@Test
	public void bindByNumberThenListedRenamedAndUnbound() {
		CardActivity card = cards(signIn(), 1);
		AbsListView lv = card.findViewById(R.id.aselv);
		click(card, R.id.tv_add);
		// The bind dialog takes the card number in input_3 and the holder name in input_4; the new
		// card shows with no spend limit.
		answer(R.id.input_pos, R.id.input_3, "1000000102", R.id.input_4, "小红");
		waitFor(() -> lv.getCount() == 2);
		assertEquals("已成功绑定卡片", lastToast());
		assertEquals("小红 不限额", text(row(lv, 1), R.id.tv_name) + " " + text(row(lv, 1), R.id.tv_limit));
		row(lv, 1).findViewById(R.id.tv_cofig).performClick();
		// The edit dialog shows a limit of 0 for a card without one. Entering 50 shows as a ¥50.0
		// limit and updates the server's holder record.
		assertEquals("小红 0", input(R.id.input_1) + " " + input(R.id.input_2));
		answer(R.id.input_pos, R.id.input_1, "阿红", R.id.input_2, "50");
		waitFor(() -> "卡片资料已修改".equals(lastToast()));
		assertEquals("阿红 限:￥50.0", text(row(lv, 1), R.id.tv_name) + " " + text(row(lv, 1), R.id.tv_limit));
		assertEquals("阿红", server.state().getJSONArray("rfcards").getJSONObject(1).getJSONObject("holder").get("name"));
		row(lv, 1).findViewById(R.id.tv_close).performClick();
		// Unbinding goes through a confirmation dialog; afterwards the list and the server each
		// hold one card.
		answer(R.id.alert_pos);
		waitFor(() -> lv.getCount() == 1);
		assertEquals("解绑成功", lastToast());
		assertEquals(1, server.state().getJSONArray("rfcards").size());
	}

	@Test
	public void cardRules() {
		MainActivity main = signIn();
		CardActivity card = cards(main, 1);
		AbsListView lv = card.findViewById(R.id.aselv);
		click(card, R.id.tv_add);
		// An empty card number is refused on the device, while an unknown number goes to the
		// server and comes back refused.
		answer(R.id.input_pos);
		assertEquals("* 卡号不能为空", lastToast());
		click(card, R.id.tv_add);
		answer(R.id.input_pos, R.id.input_3, "1000000999");
		waitFor(() -> "卡号不存在".equals(lastToast()));
		row(lv, 0).findViewById(R.id.tv_cofig).performClick();
		answer(R.id.input_pos, R.id.input_1, "");
		assertEquals("* 持卡人名称不能为空", lastToast());
		row(lv, 0).findViewById(R.id.tv_cofig).performClick();
		answer(R.id.input_pos, R.id.input_2, "5元");
		assertEquals("* 卡片消费限额格式不正确", lastToast());
		// With the server's cards cleared, the list still shows the old card; the unbind is
		// refused, the row stays, and reopening the page shows the empty-state image instead of
		// the list.
		server.state().getJSONArray("rfcards").clear();
		row(lv, 0).findViewById(R.id.tv_close).performClick();
		answer(R.id.alert_pos);
		waitFor(() -> "卡不存在".equals(lastToast()));
		assertEquals(1, lv.getCount());
		CardActivity none = cards(main, 0);
		waitFor(() -> none.findViewById(R.id.iv_no_card).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.aselv).getVisibility());
	}

	static EditText scanIntoBindDialog(CardActivity card) {
		click(card, R.id.tv_add);
		EditText number = dialog().findViewById(R.id.input_3);
		// input_scan opens the scanner from inside the bind dialog, and the returned field is
		// where the scan result should land.
		dialog().findViewById(R.id.input_scan).performClick();
		return number;
	}

	@Test
	public void scannedCardNumberFillsBindDialog() {
		EditText number = scanIntoBindDialog(cards(signIn(), 1));
		CaptureActivity cap = next(CaptureActivity.class);
		// A plain number closes the scanner and fills the field at once, with no wait; JSON
		// content, as in the next test, is checked by the server first, so that test waits for the
		// scanner to finish.
		cap.handleDecode(new Result("1000000103", null, null, null), null);
		assertTrue(cap.isFinishing());
		assertEquals("1000000103", number.getText().toString());
	}

	@Test
	public void scannedCardQrIsVerifiedByTheServerFirst() {
		EditText number = scanIntoBindDialog(cards(signIn(), 1));
		CaptureActivity cap = next(CaptureActivity.class);
		cap.handleDecode(new Result("{\"flow\":6,\"nwk\":9,\"mac\":\"1000000102\",\"tag\":\"xinghe\"}", null, null, null), null);
		waitFor(cap::isFinishing);
		assertEquals("1000000102", number.getText().toString());
	}

	@Test
	public void repairWithoutAFaultShowsItsMessage_aFullOneReachesTheServer() {
		click(signIn(), R.id.ll_wash);
		WashDevicesActivity l = next(WashDevicesActivity.class);
		AbsListView lw = l.findViewById(R.id.lv_wash);
		waitFor(() -> lw.getCount() > 0);
		lw.performItemClick(row(lw, 0), 0, 0);
		WasherActivity w = next(WasherActivity.class);
		waitFor(() -> w.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
		click(w, R.id.tv_repair);
		RepairActivity rep = next(RepairActivity.class);
		AbsListView gv = rep.findViewById(R.id.gv_fault);
		// Three fault choices appear, and submitting with none picked is refused on the device.
		waitFor(() -> gv.getChildCount() == 3);
		click(rep, R.id.btn_submit);
		assertEquals("请选择故障原因", lastToast());
		gv.getChildAt(0).performClick();
		type(rep, R.id.txt_remark, "二楼");
		submitOnceReady(rep);
		JSONArray orders = server.state().getJSONArray("orders");
		waitFor(() -> orders.size() == 1);
		JSONObject o = orders.getJSONObject(0), x = o.getJSONObject("orderExtInfo");
		// The order must name the device, carry orderType 2 with sms on, and build its content
		// from a fixed heading plus one line per fault, joined by CRLF; the remark adds the
		// customer's note after a second heading.
		assertEquals("0000a020a6000003 2 true", o.get("deviceIds") + " " + o.get("orderType") + " " + o.get("sms"));
		assertEquals("已出现的故障现象如下：\r\n无法启动", o.get("content"));
		assertEquals(o.get("content") + "\r\n客户备注：\r\n二楼", x.get("remark"));
		assertEquals("广东 深圳 南山区 科技园3号 qingfeng", x.get("prov") + " " + x.get("city") + " " + x.get("dist") + " " + x.get("addr") + " " + x.get("tag"));
		waitFor(() -> dialog().findViewById(R.id.alert_msg) != null && text(dialog().getWindow().getDecorView(), R.id.alert_msg).startsWith("工单已提交"));
		answer(R.id.alert_pos);
		assertTrue(rep.isFinishing());
	}

	/** Submits once the device's details have arrived (until then a submit does nothing). */
	static void submitOnceReady(RepairActivity rep) {
		// A submit made before the device's details arrive does nothing, so the button is pressed
		// on every pass until a new dialog replaces the one seen before.
		Dialog before = dialog();
		waitFor(() -> {
			if (dialog() == before) click(rep, R.id.btn_submit);
			return dialog() != before;
		});
	}

	static RepairActivity repair(String did) {
		// Opens the repair page directly, without walking the menus, passing type 8 and the device
		// id as extras.
		return start(RepairActivity.class, new Intent(RuntimeEnvironment.getApplication(), RepairActivity.class).putExtra("type", 8).putExtra("did", did));
	}

	@Test
	public void repairRules() {
		signIn();
		RepairActivity rep = repair("0000a020a60000ff");
		AbsListView gv = rep.findViewById(R.id.gv_fault);
		// An unknown device id brings a not-found toast; since no details ever arrive, a submit
		// then opens no dialog.
		waitFor(() -> gv.getChildCount() == 3 && "设备不存在".equals(lastToast()));
		gv.getChildAt(0).performClick();
		Dialog before = dialog();
		click(rep, R.id.btn_submit);
		assertSame(before, dialog());
		rep = repair("0000a020a6000001");
		AbsListView gv2 = rep.findViewById(R.id.gv_fault);
		waitFor(() -> gv2.getChildCount() == 3);
		gv2.getChildAt(0).performClick();
		gv2.getChildAt(2).performClick();
		submitOnceReady(rep);
		JSONArray orders = server.state().getJSONArray("orders");
		waitFor(() -> orders.size() == 1);
		JSONObject o = orders.getJSONObject(0);
		assertEquals(o.get("content"), o.getJSONObject("orderExtInfo").get("remark"));
		// Two faults give two lines in no fixed order, and with no note typed the remark equals
		// the content.
		assertTrue(o.getString("content").matches("已出现的故障现象如下：\r\n(不出水\r\n水有异味|水有异味\r\n不出水)"));
	}

	@Test
	public void aBalanceWithoutItsEnterpriseOpensNoRecharge() {
		// The second balance is pointed at an enterprise id missing from the data, so its recharge
		// button opens nothing.
		server.state().getJSONArray("balances").getJSONObject(1).put("eid", "e9999");
		AbsListView lb = balances().findViewById(R.id.lv_balance);
		while (started() != null) ; // the main screen's permission request
		row(lb, 1).findViewById(R.id.tv_recharge).performClick();
		// The queued intents were drained first, so a null here means the click asked for no
		// activity.
		assertNull(started());
	}

	/** Locations without their city, without anything before it, or with nothing after it. */
	@Test
	public void repairAddressesSplitAroundTheCity() {
		signIn();
		JSONObject ext = server.state().getJSONArray("devices").getJSONObject(0).getJSONObject("extInfo");
		JSONArray orders = server.state().getJSONArray("orders");
		// Each case gives a city, a location and the expected prov|city|dist|addr. When the
		// location lacks the city, prov and city both take the city. With no city they stay empty.
		// With nothing after the city, dist and addr are empty and prov is the text before it,
		// minus its trailing province suffix.
		String[][] cases = {{"广州", "天河区体育西路1号", "广州|广州|天河区|体育西路1号"}, {"", "天河区体育西路1号", "||天河区|体育西路1号"}, {"广州", "广东省广州", "广东|广州||"}};
		for (String[] c : cases) {
			ext.put("city", c[0]);
			ext.put("location", c[1]);
			RepairActivity rep = repair("0000a020a6000001");
			AbsListView gv = rep.findViewById(R.id.gv_fault);
			waitFor(() -> gv.getChildCount() == 3);
			gv.getChildAt(0).performClick();
			// n is the order count this case should reach, taken before submitting because orders
			// accumulate across the cases.
			int n = orders.size() + 1;
			submitOnceReady(rep);
			waitFor(() -> orders.size() == n);
			JSONObject x = orders.getJSONObject(n - 1).getJSONObject("orderExtInfo");
			assertEquals(c[2], x.get("prov") + "|" + x.get("city") + "|" + x.get("dist") + "|" + x.get("addr"));
		}
	}

	/** A fault row's view shown again for another fault shows that fault's selection. */
	@Test
	public void reusedFaultRowShowsItsOwnSelection() {
		signIn();
		AbsListView gv = repair("0000a020a6000001").findViewById(R.id.gv_fault);
		waitFor(() -> gv.getChildCount() == 3);
		View r = gv.getChildAt(0);
		r.performClick();
		// Rebinding r to fault 1 must clear the check left by fault 0, and binding it back to
		// fault 0 must restore it, so the selection belongs to the fault, not to the view.
		gv.getAdapter().getView(1, r, gv);
		assertFalse(((CheckBox) r.findViewById(R.id.chk)).isChecked());
		gv.getAdapter().getView(0, r, gv);
		assertTrue(((CheckBox) r.findViewById(R.id.chk)).isChecked());
	}

	/** A row without a card, recycled from a card's row, keeps nothing of that card. */
	@Test
	public void recycledRowWithoutACardShowsNoStaleCard() {
		// The second item has an enterprise but no card, so its card is null after parsing.
		List<RfCardRSP> cards = JSON.parseArray("[{card:{id:'1000000101',spend:1.5},ep:{name:'星河净水'}},{ep:{name:'星河净水'}}]", RfCardRSP.class);
		CardAdapter a = new CardAdapter(RuntimeEnvironment.getApplication(), cards);
		// Binds item 0 to a new view and then reuses that view for item 1; every card text must be
		// blanked and the unbind listener removed.
		View row = a.getView(1, a.getView(0, null, null), null);
		assertEquals("", text(row, R.id.tv_name) + text(row, R.id.tv_limit) + text(row, R.id.tv_spend));
		assertFalse(row.findViewById(R.id.tv_close).hasOnClickListeners());
	}
}
