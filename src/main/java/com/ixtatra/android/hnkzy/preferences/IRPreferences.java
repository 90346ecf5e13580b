/*
 * Stores strings per device in the private "ir" preferences file under keys of the form
 * "<deviceid>_<key>"; for example, device "A1" and key 5 give "A1_5". Single-entry and batch
 * writes, lookups and single deletions all build keys through geneteKey. getIRData(deviceid) and
 * deleteAllIRDateByDeviceid instead scan every stored key for the device prefix. All writes use
 * commit(), so they finish before the call returns.
 */
package com.ixtatra.android.hnkzy.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtatra.android.hnkzy.util.CustomApplication;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.smartmgr.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IRPreferences {
	/**
	 * Shared instance, created lazily by instance(); the public constructor still allows separate
	 * instances over the same file.
	 */
	private static IRPreferences perference = null;
	
	public static IRPreferences instance(){
		if(perference == null){
			perference = new IRPreferences();
		}
		return perference;
	}
	
	/**
	 * Taken when the object is built; if the application context is still null then,
	 * sharedPreferences stays null and every later call fails.
	 */
	private Context mContext =  CustomApplication.getContext();
	private SharedPreferences sharedPreferences;
	
	public IRPreferences(){
		if(sharedPreferences == null && mContext != null){
			sharedPreferences =  mContext.getSharedPreferences("ir", Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 生成键(key);
	 * @param deviceid
	 * @param key
	 * @return
	 */
	private String geneteKey(String deviceid, Integer key) {
		return deviceid + "_" + key;
	}

	/**
	 * 生成键(key);
	 * @param deviceid
	 * @param key
	 * @return
	 */
	private String geneteKey(String deviceid, String key) {
		return deviceid + "_" + key;
	}
	
	/**
	 * 从key_key的到key；
	 * @param key_key
	 * @return
	 */
	private int getKey(String key_key, String deviceid) {
		// Stays 0 when neither parse path yields a number.
		int result = 0;
		try{
			// Strips the "<deviceid>_" prefix and parses what remains; for example, "A1_5" for
			// device "A1" gives 5.
			String key = StringUtils.removeStart(key_key, deviceid+"_");
			result = Integer.valueOf(key);
		}catch(Exception e){
			// Fallback when strip-and-parse fails: takes the text between the first and second
			// underscores, so "x_7_y" gives 7.
			String[] keys =key_key.split("_");
			if(keys.length>=2){
				result = Integer.valueOf(keys[1]);
			}
		}
		return result;
	}
	
	/**
	 * 保存数据；
	 * @param deviceid
	 * @param key
	 * @param value
	 */
	public void saveData(String deviceid, Integer key, String value) {
		LogFactory.createLog().d("deviceid:"+deviceid+"  key:"+key+"  value:"+value);
		String key_key = geneteKey(deviceid, key);
		sharedPreferences.edit().putString(key_key, value).commit(); 
	}
	
	/**
	 * 保存数据；
	 * @param deviceid
	 * @param key_val
	 */
	public void saveData(String deviceid, Map<Integer, String> key_val){
		if(key_val != null){
			// One editor serves the whole map, so all entries are committed together; a null map
			// writes nothing.
			SharedPreferences.Editor editsp = sharedPreferences.edit();
			for(Map.Entry<Integer, String> entry : key_val.entrySet()){
				Integer key = entry.getKey();
				String value = entry.getValue();
				String key_key = geneteKey(deviceid, key);
				editsp.putString(key_key, value);
			}
			//退出循环后一并提交修改；
			editsp.commit();
		}
	}
	
	
	/**
	 * 根据设备ID获取此设备所有的IR数据；
	 * @param deviceid
	 * @return map key为键的整形值，value设备ir值；
	 */
	public Map<Integer, String> getIRData(String deviceid) {
		Map<Integer, String> device_ir = new HashMap<Integer, String>();
		// getAll() returns every entry in the file, and the cast assumes all values are strings,
		// which holds while only this class writes to "ir".
		Map<String,String> alldate = (Map<String, String>) sharedPreferences.getAll();
		for(Map.Entry<String, String> entry : alldate.entrySet()){
			String key_key = entry.getKey();
			String irdata =  entry.getValue();
			// Matching uses a case-insensitive prefix test on the device id and its underscore, so
			// "A10_5" is not read for "A1".
			if(StringUtils.startsWithIgnoreCase(key_key,  deviceid+"_")){
				int key = getKey(key_key, deviceid);
				// Two stored keys that parse to the same integer collapse into one entry, with the
				// later one in iteration order winning.
				device_ir.put(key, irdata);
			}
		}
		return device_ir;
	}
	
	/**
	 * 根据设备id获取此设备对应的红外值；
	 * @param deviceid
	 * @param key
	 * @return
	 */
	public String getIRData(String deviceid, int key){
		String key_key = geneteKey(deviceid, key);
		// "" stands for "no data".
		return sharedPreferences.getString(key_key, "");
	}
	
	/**
	 * 根据设备id获取此设备对应的红外值；
	 * @param deviceid
	 * @param key
	 * @return
	 */
	public String getIRData(String deviceid, String key){
		String key_key = geneteKey(deviceid, key);
		return sharedPreferences.getString(key_key, "");
	}
	
	
	public void deleteOneDate(String deviceid, Integer key){
		SharedPreferences.Editor editsp = sharedPreferences.edit();
		String key_key = geneteKey(deviceid, key);
		editsp.remove(key_key);
		editsp.commit();
	}
	
	/**
	 * 删除此设备所有的IR数据；
	 * @param deviceid
	 */
	public void deleteAllIRDateByDeviceid(String deviceid){
		// All keys are read before editing begins, so the removals don't disturb the loop.
		Map<String, String> alldate = (Map<String, String>) sharedPreferences.getAll();
		SharedPreferences.Editor editsp = sharedPreferences.edit();
		for(Map.Entry<String, String> entry :alldate.entrySet()){
			String key = entry.getKey();
			if(StringUtils.startsWithIgnoreCase(key, deviceid+"_")){
				editsp.remove(key);
			}
		}
		editsp.commit();
	}
	
	/**
	 * Clears every device's data in the file at once.
	 */
	public void deleteAllDate(){
		SharedPreferences.Editor editsp = sharedPreferences.edit();
		editsp.clear();
		editsp.commit();
	}
}
