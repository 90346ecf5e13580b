/*
 * Exercises the utility classes, one test each: TEA encryption, the DataPackage frame layout,
 * filter-cartridge naming and order, class classification, code generation, address, tag and total
 * helpers, and MongoDB geoNear query building. The tests share no state.
 */
package com.ixtatra.smartmgr;

import static org.junit.Assert.*;

import com.ixtatra.smartmgr.common.ClassType;
import com.ixtatra.smartmgr.common.server.util.MongoUtils;
import com.ixtatra.smartmgr.common.server.util.SVRSecurityUtils;
import com.ixtatra.smartmgr.common.util.ByteUtils;
import com.ixtatra.smartmgr.common.util.ClassUtils;
import com.ixtatra.smartmgr.common.util.CommonUtil;
import com.ixtatra.smartmgr.common.util.DataPackage;
import com.ixtatra.smartmgr.common.util.TEAUtils;
import com.ixtatra.smartmgr.common.util.WaterFilterUtil;
import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;
import com.ixtatra.smartmgr.entities.cqrs.cmd.SyncCmd;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.OrderExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void teaEncryptThenDecrypt() {
		String key = "0123456789abcdef";
		byte[] enc = TEAUtils.encrypt(key, "hello, tea".getBytes(StandardCharsets.UTF_8));
		// The 10 input bytes are padded to two 8-byte TEA blocks; decrypt keeps the padding, so
		// the round trip ends in six spaces.
		assertEquals(16, enc.length);
		assertNotEquals("hello, tea", new String(enc, 0, 10, StandardCharsets.UTF_8));
		assertEquals("hello, tea      ", new String(TEAUtils.decrypt(key, enc), StandardCharsets.UTF_8));
	}

	@Test
	public void dataPackageRoundTrip() throws Exception {
		SyncCmd cmd = new SyncCmd();
		cmd.setDid("0000a1b2c3d4e5f6");
		cmd.setSecurity("abcdefghijklmnop");
		byte[] frame = new DataPackage(1, cmd).getBytes();
		assertEquals('~', frame[0]);
		// Bytes 1 to 4 hold the whole frame's length, start marker included.
		assertEquals(frame.length, ByteUtils.bytes2int(Arrays.copyOfRange(frame, 1, 5)));
		assertEquals(1, frame[21]);
		CQRSCmdBase back = DataPackage.convert(frame);
		assertTrue(back instanceof SyncCmd);
		assertEquals("0000a1b2c3d4e5f6", back.getDid());
		assertEquals("abcdefghijklmnop", back.getSecurity());
	}

	@Test
	public void waterFilterNamesAndOrder() {
		WaterFilterUtil wfu = new WaterFilterUtil();
		assertEquals("RO滤芯", wfu.getCnName("rodRO"));
		assertNull(wfu.getCnName("rodX"));
		Map<String, Object> ext = new HashMap<>();
		ext.put("rodT33", 40);
		ext.put("rodRO", 30);
		ext.put("rodPPC", 20);
		ext.put("rodC", 10);
		ext.put("mode", 1);
		List<String> names = new ArrayList<>();
		for (Map<String, Object> m : wfu.getRodData(ext))
			names.add(m.get("name") + "=" + m.get("value"));
		// The values trace the mapping: rodC→CB滤芯, rodPPC→CBPA滤芯, rodRO→RO滤芯, rodT33→口感炭. mode
		// gets no entry. A HashMap has no fixed order, so this order comes from getRodData itself.
		assertEquals(Arrays.asList("CB滤芯=10", "CBPA滤芯=20", "RO滤芯=30", "口感炭=40"), names);
	}

	@Test
	public void classUtilsTypes() {
		assertEquals(ClassType.BASIC, ClassUtils.getClassType(int.class));
		assertEquals(ClassType.ARRAY, ClassUtils.getClassType(String[].class));
		assertEquals(ClassType.LIST, ClassUtils.getClassType(ArrayList.class));
		assertEquals(ClassType.MAP, ClassUtils.getClassType(HashMap.class));
		// LinkedList is a List too, yet gets null, so the result depends on the concrete class and
		// not on the interface.
		assertNull(ClassUtils.getClassType(LinkedList.class));
	}

	@Test
	public void svrCodes() {
		String code = SVRSecurityUtils.generateCode(8, false, false, true, false);
		// With these flags the code is eight characters long and uses only the digits 2 to 9, so 0
		// and 1 never appear.
		assertTrue(code, code.matches("[2-9]{8}"));
		String seeded = SVRSecurityUtils.generateCode(10211230, (short) 7, 16);
		assertEquals(16, seeded.length());
		// The same seed and arguments give the same code; seeds one apart give different codes.
		assertEquals(seeded, SVRSecurityUtils.generateCode(10211230, (short) 7, 16));
		assertNotEquals(seeded, SVRSecurityUtils.generateCode(10211231, (short) 7, 16));
	}

	@Test
	public void commonUtil() {
		OrderExtInfo o = new OrderExtInfo();
		o.setProv("北京市");
		o.setCity("北京市");
		o.setDist("朝阳区");
		o.setAddr("望京1号");
		// Province and city are both 北京市, and the result holds it only once.
		assertEquals("北京市朝阳区望京1号", CommonUtil.getAllAddress(o));

		Device d = new Device();
		// A device without extInfo gives a null tag instead of an exception.
		assertNull(CommonUtil.getWxTag(d));
		d.setExtInfo(new DeviceExtInfo());
		d.getExtInfo().setCompany("C");
		assertEquals("C", CommonUtil.getWxTag(d));
		d.getExtInfo().setSeller("S");
		assertEquals("S", CommonUtil.getCompanyTag(d));

		assertEquals(9000, CommonUtil.getTotal(0.5, 100, 30, CommonUtil.kind_PPC_C_CC));
		assertEquals(3000, CommonUtil.getTotal(0.5, 100, 30, CommonUtil.kind_RO));
		// For the same inputs the PPC_C_CC total is three times the RO total, and an unknown kind
		// gives 0.
		assertEquals(0, CommonUtil.getTotal(0.5, 100, 30, 9));
	}

	@Test
	public void geoNearQuery() {
		Point pt = new Point();
		pt.setX(113.0);
		pt.setY(28.2);
		Map<String, Object> q = MongoUtils.getGeoNearQuery("device", pt, 5000d, 10, null);
		// Key order is asserted, so the query map keeps insertion order; the null last argument
		// adds no key.
		assertEquals(Arrays.asList("geoNear", "spherical", "maxDistance", "num", "near"), new ArrayList<>(q.keySet()));
		// The coordinates are [x, y], longitude before latitude as in GeoJSON.
		assertArrayEquals(new Double[] { 113.0, 28.2 }, (Double[]) ((Map<?, ?>) q.get("near")).get("coordinates"));
	}
}
