/*
 * Runs a fixed sequence of smartmgr library calls and prints each result: TEA encryption with a
 * fixed key and with a generated key pair, packing a sync command into a frame and converting it
 * back, water-filter names and order, water total, address and seller text, class-type lookup, a
 * geo-near query as JSON, verification codes and enum display labels. Each step builds its own
 * inputs. The generated key from the TEA step is reused as the command's security value, so the
 * frame's round trip can be compared against it.
 */
package com.ixtatra.smartmgr.example;

import com.ixtatra.smartmgr.common.BillingEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.common.server.util.MongoUtils;
import com.ixtatra.smartmgr.common.server.util.SVRSecurityUtils;
import com.ixtatra.smartmgr.common.util.ClassUtils;
import com.ixtatra.smartmgr.common.util.CommonUtil;
import com.ixtatra.smartmgr.common.util.DataPackage;
import com.ixtatra.smartmgr.common.util.JsonMapper;
import com.ixtatra.smartmgr.common.util.TEAUtils;
import com.ixtatra.smartmgr.common.util.WaterFilterUtil;
import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;
import com.ixtatra.smartmgr.entities.cqrs.cmd.SyncCmd;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.OrderExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * 库 com.ixtatra.smartmgr 的示例：每项调用一次并打印结果
 */
public class LibraryExample {

	/**
	 * Declared to throw Exception, so a failure in any library call ends the run with a stack
	 * trace instead of being caught.
	 */
	public static void main(String[] args) throws Exception {
		// TEA：16 字符密钥，以及按当前分钟生成的密钥对
		String text = "hello, smartmgr";
		// The plaintext is encoded as UTF-8 bytes before encryption; the ciphertext is printed as
		// Base64 because it is raw binary.
		byte[] enc = TEAUtils.encrypt("0123456789abcdef", text.getBytes(StandardCharsets.UTF_8));
		System.out.println("TEA encrypted:     " + Base64.getEncoder().encodeToString(enc));
		// Decrypts with the same 16-character key; trim() removes leading and trailing characters
		// at or below space from the decoded text before it is printed.
		System.out.println("TEA decrypted:     " + new String(TEAUtils.decrypt("0123456789abcdef", enc), StandardCharsets.UTF_8).trim());
		// Encryption and decryption below both use keys[0]; keys[1] is only printed.
		String[] keys = TEAUtils.generateKey("0000a1b2c3d4e5f6");
		enc = TEAUtils.encrypt(keys[0], text.getBytes(StandardCharsets.UTF_8));
		System.out.println("minute keys:       " + keys[0] + " / " + keys[1]);
		System.out.println("minute decrypted:  " + new String(TEAUtils.decrypt(keys[0], enc), StandardCharsets.UTF_8).trim());

		// 命令包：打包后还原
		SyncCmd cmd = new SyncCmd();
		cmd.setDid("0000a1b2c3d4e5f6");
		// The command carries the generated key, so the converted-back command's security field
		// should print the same value as keys[0].
		cmd.setSecurity(keys[0]);
		byte[] frame = new DataPackage(1, cmd).getBytes();
		// convert reads the frame back into a command object; the printed class, did and security
		// show whether the round trip preserved them.
		CQRSCmdBase back = DataPackage.convert(frame);
		// The first frame byte is cast to char only to show the frame's leading marker as text.
		System.out.println("frame:             " + frame.length + " bytes, starts with '" + (char) frame[0] + "'");
		System.out.println("converted back:    " + back.getCls() + " did=" + back.getDid() + " security=" + back.getSecurity());

		// 滤芯名称与排序
		WaterFilterUtil filters = new WaterFilterUtil();
		Map<String, Object> extStatus = new HashMap<String, Object>();
		// Integer values keyed by filter names form the status map that getRodData turns into the
		// ordered filter list printed below.
		extStatus.put("rodT33", 40);
		extStatus.put("rodRO", 30);
		extStatus.put("rodC", 10);
		System.out.println("filter rodRO:      " + filters.getCnName("rodRO"));
		System.out.println("filters in order:  " + filters.getRodData(extStatus));

		// 水量、地址、商家
		System.out.println("water total:       " + CommonUtil.getTotal(0.5, 100, 30, CommonUtil.kind_PPC_C_CC));
		OrderExtInfo order = new OrderExtInfo();
		order.setProv("河南省");
		order.setCity("郑州市");
		order.setDist("金水区");
		order.setAddr("花园路1号");
		System.out.println("address:           " + CommonUtil.getAllAddress(order));
		Device device = new Device();
		// extInfo must be set first; getExtInfo() would otherwise return no object to set company
		// and seller on.
		device.setExtInfo(new DeviceExtInfo());
		device.getExtInfo().setCompany("公司");
		device.getExtInfo().setSeller("商家");
		System.out.println("seller:            " + CommonUtil.getWxTag(device));

		// 类型分类
		System.out.println("int[] is:          " + ClassUtils.getClassType(int[].class));

		// 附近查询
		Point pt = new Point();
		pt.setX(113.6253);
		pt.setY(34.7466);
		// The returned query is only serialized to JSON and printed; this method never runs it
		// against a database.
		System.out.println("geo-near query:    " + JsonMapper.getJsonMapperInstance().toJson(MongoUtils.getGeoNearQuery("device", pt, 5000d, 10, null)));

		// 验证码
		System.out.println("4-character code:  " + SVRSecurityUtils.generateCode(4));
		// Calls the generateCode overload that takes an int, a short and an int, beside the
		// length-only overload above.
		System.out.println("seeded code:       " + SVRSecurityUtils.generateCode(12161230, (short) 7, 16));

		// 常量的显示文字
		System.out.println("labels:            " + Localizer.get(BillingEnums.PaymentStatus.class, BillingEnums.PaymentStatus.PAID)
				+ ", " + Localizer.get(BillingEnums.BillingCatalog.class, BillingEnums.BillingCatalog.RECHARGE)
				+ ", " + Localizer.get(GenericEnums.BankName.class, GenericEnums.BankName.ICBC));
	}
}
