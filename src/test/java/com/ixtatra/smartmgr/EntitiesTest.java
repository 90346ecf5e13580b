/*
 * Checks Localizer's Chinese labels for enum values, and fastjson's parsing of a generic REST
 * reply into Device objects with nested extInfo and extStatus.
 */
package com.ixtatra.smartmgr;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtatra.smartmgr.common.BillingEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import java.util.List;

import org.junit.Test;

public class EntitiesTest {

	@Test
	public void localizerLabels() {
		assertEquals("洗衣机", Localizer.get(GenericEnums.DeviceType.class, GenericEnums.DeviceType.WASHING_MACHINE));
		assertEquals("押金", Localizer.get(GenericEnums.ProductType.class, GenericEnums.ProductType.DEPOSIT));
		assertEquals("已支付", Localizer.get(BillingEnums.PaymentStatus.class, BillingEnums.PaymentStatus.PAID));
		assertEquals("翼支付", Localizer.get(BillingEnums.PaymentType.class, BillingEnums.PaymentType.BESTPAY));
		assertNull(Localizer.get(BillingEnums.PaymentType.class, BillingEnums.PaymentType.NONE));
		// 999 is passed as a raw code rather than an enum constant; an unknown code gives null
		// instead of throwing.
		assertNull(Localizer.get(GenericEnums.DeviceType.class, 999));
	}

	@Test
	public void restResultListFromJson() {
		String json = "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":\"d1\",\"type\":10,\"nwkStatus\":1,"
				+ "\"extInfo\":{\"seller\":\"S\",\"geo\":{\"x\":113.0,\"y\":28.2}},\"extStatus\":[{\"mode\":1}]}]}";
		// The anonymous TypeReference subclass keeps the full generic type, so fastjson builds
		// Device objects rather than plain maps inside the list.
		RESTResult<List<Device>> r = JSON.parseObject(json, new TypeReference<RESTResult<List<Device>>>() {
		});
		assertEquals(0, r.getCode());
		Device d = r.getData().get(0);
		assertEquals("d1", d.getId());
		assertEquals(Integer.valueOf(10), d.getType());
		assertEquals("S", d.getExtInfo().getSeller());
		assertEquals(28.2, d.getExtInfo().getGeo().getY(), 0);
		// This passes only if fastjson yields the JSON 1 as an Integer, because assertEquals
		// compares boxed objects and a Long 1 would not be equal.
		assertEquals(1, d.getExtStatus().get(0).get("mode"));
	}
}
