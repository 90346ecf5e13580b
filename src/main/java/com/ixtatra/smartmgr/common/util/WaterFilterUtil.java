/*
 * Turns a device's extended status map into a display list of water filter cartridges, each with a
 * Chinese label, its status value and a sort rank. The constructor fills two maps keyed by
 * DeviceExtStatusKey names, one for labels and one for ranks. Every label key needs a rank entry,
 * or sorting in getRodData fails on a null rank.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.enums.DeviceExtStatusKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterFilterUtil {
	
	private Map<String,String> map = new HashMap<String, String>();
	
	private Map<String, Integer> order ;
	
	public WaterFilterUtil(){
		map.put(DeviceExtStatusKey.rodC.name(), "CB滤芯");
		map.put(DeviceExtStatusKey.rodCC.name(), "烧结活性炭");
		map.put(DeviceExtStatusKey.rodCF.name(), "复合滤芯");
		map.put(DeviceExtStatusKey.rodKDF.name(), "KDF滤芯");
		map.put(DeviceExtStatusKey.rodNA.name(), "纳滤膜");
		map.put(DeviceExtStatusKey.rodPPC.name(), "CBPA滤芯");
		map.put(DeviceExtStatusKey.rodRESIN.name(), "树脂滤芯");
		map.put(DeviceExtStatusKey.rodRO.name(), "RO滤芯");
		map.put(DeviceExtStatusKey.rodT33.name(), "口感炭");
		map.put(DeviceExtStatusKey.rodUF.name(), "超滤膜");
		
		// A lower rank sorts first; every cartridge other than rodC, rodPPC and rodRO shares rank
		// 4.
		order = new HashMap<String, Integer>();
		order.put(DeviceExtStatusKey.rodC.name(), 1);
		order.put(DeviceExtStatusKey.rodPPC.name(), 2);
		order.put(DeviceExtStatusKey.rodRO.name(), 3);
		order.put(DeviceExtStatusKey.rodCC.name(), 4);
		order.put(DeviceExtStatusKey.rodCF.name(), 4);
		order.put(DeviceExtStatusKey.rodKDF.name(), 4);
		order.put(DeviceExtStatusKey.rodNA.name(), 4);
		order.put(DeviceExtStatusKey.rodRESIN.name(), 4);
		order.put(DeviceExtStatusKey.rodT33.name(), 4);
		order.put(DeviceExtStatusKey.rodUF.name(), 4);
		
	}

	public String getCnName(String enName){
		// Returns null for a name that has no label.
		if(map.containsKey(enName)){
			return map.get(enName);
		}
		return null;
	}
	
	public List<Map<String,Object>> getRodData(Map<String,Object> extStatus){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		Set<String> keys = map.keySet();
		// Walks only the known cartridge keys and skips any that extStatus lacks; status keys with
		// no label are ignored.
		for(String key : keys){
			if(extStatus.containsKey(key)){
				Map<String,Object> data = new HashMap<String, Object>();
				data.put("name", map.get(key));
				data.put("value", extStatus.get(key));
				data.put("order", order.get(key));
				list.add(data);
			}
		}
		// Sorts ascending by rank; the sort is stable, so cartridges with equal rank keep the
		// HashMap's iteration order, which does not follow insertion order.
		Collections.sort(list, new Comparator<Map<String,Object>>(){

			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				return ((Integer)o1.get("order")).compareTo((Integer)o2.get("order"));
			}
		});
		return list;
	}
}
