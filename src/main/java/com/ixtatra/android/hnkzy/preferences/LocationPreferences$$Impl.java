/*
 * Implements LocationPreferences on a SharedPreferences file opened once in the constructor.
 * Getters read with "" as the default. Setters, remove, clear and clearDefined each open an editor
 * and write it back: commit below API 9, apply from API 9 on, where apply first exists.
 * clearDefined removes only the two declared keys; clear empties the whole file.
 */
package com.ixtatra.android.hnkzy.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.devland.esperandro.SharedPreferenceActions;

/**
 * Each LocationPreferences field maps to one key of the same name in the "location" file.
 */
public class LocationPreferences$$Impl implements LocationPreferences, SharedPreferenceActions {
    private SharedPreferences preferences; 

    public LocationPreferences$$Impl(Context context) {
        preferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public String latitude() { 
        return preferences.getString("latitude", "");
    }

    @SuppressLint("NewApi")
	public void latitude(String value) { 
        // commit blocks until the file is written. apply updates memory at once and writes in the
        // background, so a read straight after still sees the new value.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("latitude", value).commit();
        } else {
            preferences.edit().putString("latitude", value).apply();
        }
    }

    public String longitude() { 
        return preferences.getString("longitude", "");
    }

    @SuppressLint("NewApi")
	public void longitude(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("longitude", value).commit();
        } else {
            preferences.edit().putString("longitude", value).apply();
        }
    }


    public SharedPreferences get() {
        return preferences;
    }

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
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference or the
     * listener may stop firing.
     */
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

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
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.remove("latitude");
        preferencesEditor.remove("longitude");

        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferencesEditor.commit();
        } else {
            preferencesEditor.apply();
        }
    }

    /**
     * Writes each current value back, so a missing key is stored as "" and contains then reports
     * both keys as present.
     */
    public void initDefaults() {
        latitude(latitude());
        longitude(longitude());
    }
}
