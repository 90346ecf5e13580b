/*
 * Declares eleven values kept in the private "user" preferences file as getter and setter pairs
 * named after their keys, with UserPreferences$$Impl supplying the storage and the
 * SharedPreferenceActions methods.
 */
package com.ixtatra.android.hnkzy.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * The name and mode here match the file that the implementing class opens; keep them in step if
 * either changes.
 */
@SharedPreferences(name = "user", mode = SharedPreferenceMode.PRIVATE)
public interface UserPreferences extends SharedPreferenceActions {
	public String deviceId();
	public void deviceId(String deviceId);
	
	public String securityKey();
	public void securityKey(String securityKey);
	
	public String serverAddress();
	public void serverAddress(String serverAddress);
	
	public String nickName();
	public void nickName(String nickName);
	
	public long syncTime();
	public void syncTime(long syncTime);
	
	public String deviceIds();
	public void deviceIds(String deviceIds);
	
	public String umengname();
	public void umengname(String umengname);
	
	public long myDown();
	public void myDown(long myDown);
	
	public int accountType();
	public void accountType(int accountType);
	
	public String isFirstInstall();
	public void isFirstInstall(String isFirstInstall);
	
	public String versionTime();
	public void versionTime(String versionTime);

}
