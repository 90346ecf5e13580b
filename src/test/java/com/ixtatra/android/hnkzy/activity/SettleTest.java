/*
 * Robolectric tests for the checkout screen. checkout() fills the shared MemoryCache with a
 * signed-in user, an enterprise, two cart lines and a default address, then builds SettleActivity.
 * Each test then reads its views or presses its buttons. SettleActivity, RemarkActivity and
 * OrderDetailActivity all work from that static cache, so it is filled before a screen is built
 * and checked after a screen acts. What the server did is read back through server.state(), where
 * each accepted order adds an entry to the payments array.
 */
package com.ixtatra.android.hnkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtatra.android.hnkzy.AppTest;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.entity.GoodsItem;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.smartmgr.entities.db.AccountAddress;
import com.ixtatra.smartmgr.entities.db.Enterprise;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.NumberFormat;

public class SettleTest extends AppTest {
	/** Signs in and leaves the cart as the shop would: two goods of 星河净水 and the default address. */
	private static ActivityController<SettleActivity> checkout() {
		signIn();
		Enterprise ep = new Enterprise();
		ep.setId("e2001");
		ep.setName("星河净水");
		MemoryCache.setEp(ep);
		put(3001, 2, 50.0, 45.0, "充值卡50元");
		put(3003, 1, 99.0, 99.0, "滤芯更换服务");
		AccountAddress a = new AccountAddress();
		a.setId("addr1");
		a.setContactName("王小明");
		a.setContactPn(PN);
		a.setProv("广东省");
		a.setCity("广州市");
		a.setDist("天河区");
		a.setAddr("体育西路1号");
		MemoryCache.setAccountAddress(a);
		// setup() runs the create, start and resume steps, so the screen reads the cache as it
		// stands here; anything put into the cache after this point is not shown until the screen
		// is built again.
		return Robolectric.buildActivity(SettleActivity.class).setup();
	}

	/**
	 * Keys the item by its own id, so a second put with the same id replaces that cart line
	 * instead of adding one.
	 */
	private static void put(int id, int count, double oriPrice, double price, String name) {
		GoodsItem g = new GoodsItem();
		g.id = id;
		g.count = count;
		g.oriPrice = oriPrice;
		g.price = price;
		g.name = name;
		MemoryCache.getGoodsItems().put(id, g);
	}

	@Test
	public void totalsAreTheSumOfTheCart() {
		SettleActivity settle = checkout().get();
		NumberFormat nf = NumberFormat.getCurrencyInstance();
		// Original total is 2×50 + 1×99 = 199, paid total is 2×45 + 1×99 = 189, and the discount
		// is their difference, 10. The expected strings come from the default-locale currency
		// format, so the check does not depend on which symbol is used.
		assertEquals(nf.format(199.0), text(settle, R.id.txt_origin_price));
		assertEquals(nf.format(10.0), text(settle, R.id.txt_discount_price));
		assertEquals(nf.format(189.0), text(settle, R.id.txt_total_price));
		assertEquals("星河净水", text(settle, R.id.txt_ep_name));
		assertEquals("广东省 广州市 天河区 体育西路1号", text(settle, R.id.txt_address));
	}

	@Test
	public void remarkTypedInRemarkActivityShowsOnTheCheckout() {
		ActivityController<SettleActivity> c = checkout();
		assertEquals("点击添加备注", text(c.get(), R.id.txt_remark));
		click(c.get(), R.id.layout_remark);
		RemarkActivity remark = next(RemarkActivity.class);
		// The checkout is paused and stopped while RemarkActivity is in front; it is only
		// restarted after the remark is submitted, and the typed text has to appear once it
		// resumes.
		c.pause().stop();
		type(remark, R.id.et_remark, "下午送货");
		click(remark, R.id.btn_submit);
		assertTrue(remark.isFinishing());
		c.restart().start().resume();
		assertEquals("下午送货", text(c.get(), R.id.txt_remark));
	}

	@Test
	public void submitCreatesTheOrderAndOrderDetailShowsAndPaysIt() {
		SettleActivity settle = checkout().get();
		MemoryCache.setRemark("下午送货");
		click(settle, R.id.btn_save);
		// An emptied cart is taken as the sign that the server accepted the order, so the detail
		// screen is looked for only after that.
		waitFor(() -> MemoryCache.getGoodsItems().size() == 0);
		OrderDetailActivity detail = next(OrderDetailActivity.class);
		JSONArray pays = server.state().getJSONArray("payments");
		// The newest payment is the last element, which is the one this submit created.
		JSONObject pay = pays.getJSONObject(pays.size() - 1);
		assertEquals("下午送货", pay.getString("remark"));
		assertEquals("王小明", pay.getJSONObject("contact").getString("name"));
		JSONArray prds = pay.getJSONObject("data").getJSONArray("products");
		// The products are expected in cart order: item 3001 with size 2 first, then item 3003.
		assertEquals(3001, prds.getJSONObject(0).getIntValue("id"));
		assertEquals(2, prds.getJSONObject(0).getIntValue("size"));
		assertEquals(3003, prds.getJSONObject(1).getIntValue("id"));
		// The detail screen fills its fields after its own request, so the test waits for the
		// total before comparing any text with the stored payment.
		waitFor(() -> !text(detail, R.id.tv_total).isEmpty());
		assertEquals("星河净水", text(detail, R.id.tv_ep_name));
		assertEquals("订单号：" + pay.get("id"), text(detail, R.id.tv_pid));
		assertEquals("金额：" + pay.get("payment"), text(detail, R.id.tv_total));
		click(detail, R.id.btn_submit);
		// The pay screen must receive the order id as the long extra "id"; the default of -1 makes
		// a missing extra fail the comparison.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(pay.getLongValue("id"), intent.getLongExtra("id", -1));
	}

	@Test
	public void aRefusedOrderShowsTheServersMessageAndKeepsTheCart() {
		SettleActivity settle = checkout().get();
		// Changing the cached id of item 3001 to 9999 makes the server refuse the order. The toast
		// must carry the server's message, both cart lines must stay, and the payments array is
		// expected to hold two entries.
		MemoryCache.getGoodsItems().get(3001).id = 9999;
		click(settle, R.id.btn_save);
		waitFor(() -> "商品不存在".equals(lastToast()));
		assertEquals(2, MemoryCache.getGoodsItems().size());
		assertEquals(2, server.state().getJSONArray("payments").size());
	}

	@Test
	public void withoutEnterpriseOrAddressNothingIsSubmitted() {
		// checkout() is used only to fill the cache here; a fresh activity is built after the
		// enterprise is cleared, so it starts without one.
		checkout();
		MemoryCache.setEp(null);
		SettleActivity settle = Robolectric.buildActivity(SettleActivity.class).setup().get();
		click(settle, R.id.btn_save);
		assertEquals("商家不存在", lastToast());
		// With both the enterprise and the address cleared, the address message is the one shown,
		// so the address is checked before the enterprise.
		MemoryCache.setAccountAddress(null);
		click(settle, R.id.btn_save);
		assertEquals("请选择收货地址", lastToast());
	}
}
