/*
 * Declares the six values kept in the private "aqi" preferences file, one getter and one setter
 * per key, with AqiPreferences$$Impl providing the storage.
 */
package com.ixtatra.android.hnkzy.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * The name here matches the file name that the implementing class opens.
 */
@SharedPreferences(name = "aqi", mode = SharedPreferenceMode.PRIVATE)
public interface AqiPreferences extends SharedPreferenceActions {
	public long updateTime();
	public void updateTime(long updateTime);
	
	public int aqi();
	public void aqi(int aqi);
	
	public String date();
	public void date(String date);
	
	public String city();
	public void city(String city);
	
	public String msg();
	public void msg(String msg);
	
	public String quality();
	public void quality(String quality);
}
