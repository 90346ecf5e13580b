/*
 * Collects helpers for devices and orders. They compute a water total by device kind, a score
 * level and an address string, and pick a seller or company tag. They also round to two places,
 * map between filter status keys, change names and reset codes, and read a number from a device's
 * first extended-status map.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.GenericEnums.WaterReset;
import com.ixtatra.smartmgr.common.enums.DeviceExtStatusKey;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.OrderExtInfo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class CommonUtil {
	/**
	 * 最大值
	 */
	public static final int MAX = 1;
	public static final int MIN = 0;

	public static int kind_PPC_C_CC = 1;// ppc,c,cc
	public static int kind_RO = 2;// RO
	public static int kind_T33 = 3;// T33

	/**
	 * Kind 1 adds the waste water maxWaterTotal / wasteRate to maxWaterTotal before multiplying by
	 * day. Kinds 2 and 3 use day * maxWaterTotal, other kinds give 0, and the cast truncates. E.g.
	 * wasteRate 0.5, maxWaterTotal 10, day 3: waste 20, all 30, result 90.
	 */
	public static int getTotal(double wasteRate, double maxWaterTotal, int day, int kind) {

		if (kind == kind_PPC_C_CC) {// ppc,c,cc
			double wasteTotal = 0;
			// A zero wasteRate counts no waste instead of dividing by zero.
			if (wasteRate != 0)
				wasteTotal = (maxWaterTotal / wasteRate);

			double all = wasteTotal + maxWaterTotal;
			return (int) (day * all);
		} else if (kind == kind_RO) {// RO
			return (int) (day * maxWaterTotal);
		} else if (kind == kind_T33) {// T33
			return (int) (day * maxWaterTotal);
		}
		return 0;
	}

	/**
	 * 评分等级
	 * 
	 * @param avgScore
	 * @return
	 */
	public final static int decodeAppraiseLevel(double avgScore) {
		// Thresholds are inclusive: 3.6 gives 3, 3.59 gives 2, and anything below 2.3 gives 1.
		return avgScore >= 3.6D ? 3 : (avgScore >= 2.3D ? 2 : 1);
	}

	public static int getAvgRoMaxAndMin(int m) {
		// Any value other than MAX, not only MIN, returns 60.
		if (m == MAX) {
			return 100;
		} else {
			return 60;
		}
	}

	/**
	 * 得到房间地址 省-市-区-小区
	 * 
	 * @param orderExtInfo
	 * @return
	 */
	public static String getAllAddress(OrderExtInfo orderExtInfo) {
		String province = orderExtInfo.getProv();
		String city = orderExtInfo.getCity();
		String area = orderExtInfo.getDist();
		String add = orderExtInfo.getAddr();
		// The province is dropped when it equals the city; a null part appears as the text null in
		// the result.
		if (province != null && city != null && province.equals(city))
			province = "";
		return province + city + area + add;
	}

	public static String getWxTag(Device device) {
		String s = null;
		if (device.getExtInfo() != null) {
			// Seller wins over company; the result is null when the device has no extInfo or both
			// are empty.
			if (!StringUtils.isEmpty(device.getExtInfo().getSeller())) {
				s = device.getExtInfo().getSeller();
			} else if (!StringUtils.isEmpty(device.getExtInfo().getCompany())) {
				s = device.getExtInfo().getCompany();
			}
		}
		return s;
	}

	public static String getCompanyTag(Device device) {
		return getWxTag(device);
	}

	public static double getTwoDe(Double f) {
		if (f == null)
			return 0.0D;
		// new BigDecimal(double) takes the exact binary value, so 2.675, stored just below that,
		// rounds to 2.67.
		BigDecimal b = new BigDecimal(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static float getTwoFl(Float f) {
		if (f == null)
			return 0;
		BigDecimal b = new BigDecimal(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public static int getInt(Float f) {
		if (f == null)
			return 0;
		BigDecimal b = new BigDecimal(f);
		// Rounding to two places before intValue truncates matters only near a whole number: 2.996
		// becomes 3.00 and gives 3, while 2.994 gives 2.
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
	}

	public static int getInt(Double f) {
		if (f == null)
			return 0;
		BigDecimal b = new BigDecimal(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
	}

	/**
	 * 是否计算滤芯信息
	 * 
	 * @param json
	 * @return
	 */
	public static boolean isCalRod(Map<String, Object> json) {
		// True only when none of the ten filter keys is present; json must be non-null.
		return (!json.containsKey(DeviceExtStatusKey.rodPPC.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodC.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodCC.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodRESIN.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodKDF.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodRO.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodUF.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodCF.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodNA.name()))
				&& (!json.containsKey(DeviceExtStatusKey.rodT33.name()));
	}

	/**
	 * 获取更换滤芯
	 * 
	 * @param rod
	 * @param changeRod
	 * @param reset
	 * @return
	 */
	public static String getChangeFilter(String rod, String changeRod, Integer reset) {
		String type = null;

		// The three arrays are index-aligned, so an entry must be added or moved in all of them at
		// the same position.
		String[] name_filters = new String[] { DeviceExtStatusKey.rodPPC.name(), DeviceExtStatusKey.rodC.name(),
				DeviceExtStatusKey.rodCC.name(), DeviceExtStatusKey.rodRO.name(), DeviceExtStatusKey.rodT33.name(),
				DeviceExtStatusKey.rodUF.name(), DeviceExtStatusKey.rodCF.name(), DeviceExtStatusKey.rodRESIN.name(),
				DeviceExtStatusKey.rodKDF.name(), DeviceExtStatusKey.rodNA.name() };
		String[] change_filter = new String[] { "changePPC", "changeC", "changeCC", "changeRO", "changeT33", "changeUF",
				"changeCF", "changeRESIN", "changeKDF", "changeNA" };
		int[] resets = new int[] { WaterReset.ppc, WaterReset.c, WaterReset.cc, WaterReset.ro, WaterReset.t33,
				WaterReset.uf, WaterReset.cf, WaterReset.resin, WaterReset.kdf, WaterReset.na };

		// rod is tried first, then changeRod, then reset. E.g. rod equal to rodRO's name gives
		// changeRO, changeRod changeRO gives rodRO's name, and no match gives null.
		if (!StringUtils.isEmpty(rod)) {
			for (int i = 0; i < name_filters.length; i++) {
				if (name_filters[i].equals(rod)) {
					type = change_filter[i];
					break;
				}
			}
		} else if (!StringUtils.isEmpty(changeRod)) {
			for (int i = 0; i < change_filter.length; i++) {
				if (change_filter[i].equals(changeRod)) {
					type = name_filters[i];
					break;
				}
			}
		} else if (!StringUtils.isEmpty(reset)) {
			for (int i = 0; i < resets.length; i++) {
				if (reset.intValue() == resets[i]) {
					type = name_filters[i];
					break;
				}
			}
		}
		return type;
	}

	public static Double getDoubleValue(Device dev, String key) {
		Double doubleValue = null;
		if (dev != null && dev.getExtStatus() != null && dev.getExtStatus().size() > 0) {
			// Only the first extStatus map is read; a missing device, list or key gives null.
			Map<String, Object> extStatus = dev.getExtStatus().get(0);
			Object valueObj = extStatus.get(key);
			doubleValue = getDoubleValue(valueObj);
		}
		return doubleValue;
	}

	public static Double getDoubleValue(List<Map<String, Object>> extStatus, String key) {
		Double doubleValue = null;
		if (!CollectionUtils.isEmpty(extStatus)) {
			Map<String, Object> map = extStatus.get(0);
			Object valueObj = map.get(key);
			doubleValue = getDoubleValue(valueObj);
		}
		return doubleValue;
	}

	public static Double getDoubleValue(Object valueObj) {
		Double d = null;
		if (valueObj != null) {
			try {
				// Parses the value's string form, so Integer 5 gives 5.0; anything that fails to
				// parse, such as abc, gives null.
				d = Double.valueOf(String.valueOf(valueObj));
			} catch (Exception e) {
			}
		}
		return d;
	}

	public static void main(String args[]) {
		
		byte[] data = new byte[]{
				(byte) 0xff, (byte) 0xff, (byte) 0x00, (byte) 0x02
		};
		
		// Prints the bytes as text in the platform charset and as comma-separated signed decimals,
		// where bytes above 0x7f show as negatives; deleteCharAt drops the trailing comma.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			sb.append(",");
		}
		sb.deleteCharAt(sb.length()-1);
		
		String s = new String(data);
		System.out.println(s);
		System.out.println(sb.toString());
	}
}
