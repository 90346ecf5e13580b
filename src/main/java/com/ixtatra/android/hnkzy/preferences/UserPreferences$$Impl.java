/*
 * Implements UserPreferences over the private "user" SharedPreferences file, binding each getter
 * and setter pair to a key named after the accessor. Missing strings read as "", missing syncTime
 * and myDown as -1L, and missing accountType as -1. Each setter opens its own editor and writes
 * immediately, using commit() below API 9 and apply() otherwise. The SharedPreferenceActions
 * methods (get, contains, remove, clear, clearDefined, initDefaults and listener registration) act
 * on the same file.
 */
package com.ixtatra.android.hnkzy.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.devland.esperandro.SharedPreferenceActions;

public class UserPreferences$$Impl implements UserPreferences, SharedPreferenceActions {
    /**
     * Set once in the constructor; all accessors share it, and any other object that opens "user"
     * sees the same data.
     */
    private SharedPreferences preferences; 

    public UserPreferences$$Impl(Context context) {
        // Private mode keeps the file readable only by this app's user id.
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * From API 9, apply() returns before the disk write finishes; below 9, where apply() is
     * missing, commit() blocks until the data is written.
     */
    @SuppressLint("NewApi")
	public void deviceId(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("deviceId", value).commit();
        } else {
            preferences.edit().putString("deviceId", value).apply();
        }
    }

    public String deviceId() { 
        return preferences.getString("deviceId", "");
    }

    @SuppressLint("NewApi")
	public void securityKey(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("securityKey", value).commit();
        } else {
            preferences.edit().putString("securityKey", value).apply();
        }
    }

    public String securityKey() { 
        return preferences.getString("securityKey", "");
    }

    @SuppressLint("NewApi")
	public void serverAddress(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("serverAddress", value).commit();
        } else {
            preferences.edit().putString("serverAddress", value).apply();
        }
    }

    public String serverAddress() { 
        return preferences.getString("serverAddress", "");
    }

    @SuppressLint("NewApi")
	public void nickName(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("nickName", value).commit();
        } else {
            preferences.edit().putString("nickName", value).apply();
        }
    }

    public String nickName() { 
        return preferences.getString("nickName", "");
    }

    public long syncTime() { 
        // -1L is returned when syncTime was never stored, so a real stored -1 reads the same as
        // absence.
        return preferences.getLong("syncTime", -1L);
    }

    @SuppressLint("NewApi")
	public void syncTime(long value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("syncTime", value).commit();
        } else {
            preferences.edit().putLong("syncTime", value).apply();
        }
    }

    public String deviceIds() { 
        return preferences.getString("deviceIds", "");
    }

    @SuppressLint("NewApi")
	public void deviceIds(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("deviceIds", value).commit();
        } else {
            preferences.edit().putString("deviceIds", value).apply();
        }
    }

    public String umengname() { 
        return preferences.getString("umengname", "");
    }

    @SuppressLint("NewApi")
	public void umengname(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("umengname", value).commit();
        } else {
            preferences.edit().putString("umengname", value).apply();
        }
    }

    public long myDown() { 
        return preferences.getLong("myDown", -1L);
    }

    @SuppressLint("NewApi")
	public void myDown(long value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("myDown", value).commit();
        } else {
            preferences.edit().putLong("myDown", value).apply();
        }
    }

    public int accountType() { 
        // -1 means no account type is stored.
        return preferences.getInt("accountType", -1);
    }

    @SuppressLint("NewApi")
	public void accountType(int value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putInt("accountType", value).commit();
        } else {
            preferences.edit().putInt("accountType", value).apply();
        }
    }

    /**
     * Holds a String, not a boolean; "" is returned until something is stored.
     */
    public String isFirstInstall() { 
        return preferences.getString("isFirstInstall", "");
    }

    @SuppressLint("NewApi")
	public void isFirstInstall(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("isFirstInstall", value).commit();
        } else {
            preferences.edit().putString("isFirstInstall", value).apply();
        }
    }

    public String versionTime() { 
        return preferences.getString("versionTime", "");
    }

    @SuppressLint("NewApi")
	public void versionTime(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("versionTime", value).commit();
        } else {
            preferences.edit().putString("versionTime", value).apply();
        }
    }


    /**
     * Hands out the underlying preferences object, letting callers read or write any key, declared
     * or not.
     */
    public SharedPreferences get() {
        return preferences;
    }

    /**
     * True only if the key is stored; a key filled in by initDefaults counts as present.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @SuppressLint("NewApi")
	public void remove(String key) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * The listener is notified of changes to any key in "user", whether written through this class
     * or through get().
     */
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Removes every key in the file, including ones UserPreferences doesn't declare.
     */
    @SuppressLint("NewApi")
	public void clear() {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }

    @SuppressLint("NewApi")
	public void clearDefined() {
        // The eleven declared keys are removed through one editor and saved in one write;
        // undeclared keys survive.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.remove("isFirstInstall");
        preferencesEditor.remove("syncTime");
        preferencesEditor.remove("umengname");
        preferencesEditor.remove("deviceIds");
        preferencesEditor.remove("nickName");
        preferencesEditor.remove("myDown");
        preferencesEditor.remove("accountType");
        preferencesEditor.remove("versionTime");
        preferencesEditor.remove("serverAddress");
        preferencesEditor.remove("securityKey");
        preferencesEditor.remove("deviceId");

        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferencesEditor.commit();
        } else {
            preferencesEditor.apply();
        }
    }

    /**
     * Round-trips each value through its getter and setter, storing the default for any absent
     * key. An empty file ends with "" for the eight strings, -1 for syncTime and myDown, and -1
     * for accountType. This makes eleven separate writes, not one batch.
     */
    public void initDefaults() {
        isFirstInstall(isFirstInstall());
        syncTime(syncTime());
        umengname(umengname());
        deviceIds(deviceIds());
        nickName(nickName());
        myDown(myDown());
        accountType(accountType());
        versionTime(versionTime());
        serverAddress(serverAddress());
        securityKey(securityKey());
        deviceId(deviceId());
    }
}
