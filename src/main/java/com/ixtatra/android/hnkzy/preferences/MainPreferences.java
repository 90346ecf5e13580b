/*
 * Keeps string values under caller-chosen keys in the private "main" preferences file, through a
 * lazily created shared instance. Reads return "" for missing keys, and every write is committed
 * before the call returns.
 */
package com.ixtatra.android.hnkzy.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtatra.android.hnkzy.util.CustomApplication;

public class MainPreferences {
	private static MainPreferences perference = null;
	
	public static MainPreferences instance(){
		if(perference == null){
			perference = new MainPreferences();
		}
		return perference;
	}
	
	private Context mContext =  CustomApplication.getContext();
	private SharedPreferences sharedPreferences;
	
	public MainPreferences(){
		// If the application context is null at construction, sharedPreferences stays null and
		// later calls fail.
		if(sharedPreferences == null && mContext != null){
			sharedPreferences =  mContext.getSharedPreferences("main", Context.MODE_PRIVATE);
		}
	}
	public void saveData(String key, String value){
		sharedPreferences.edit().putString(key, value).commit(); 
	}
	
	public String getData(String key){
		return sharedPreferences.getString(key, "");
	}
	
	public void deleteOneDate(String key){
		SharedPreferences.Editor editsp = sharedPreferences.edit();
		editsp.remove(key);
		editsp.commit();
	}
	
	public void deleteAllDate(){
		SharedPreferences.Editor editsp = sharedPreferences.edit();
		editsp.clear();
		editsp.commit();
	}
}
