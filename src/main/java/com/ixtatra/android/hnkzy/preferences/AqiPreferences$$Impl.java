/*
 * Backs the AqiPreferences contract with the private "aqi" SharedPreferences file, mapping each
 * getter and setter pair to a key of the same name. Getters return -1 for missing numeric keys and
 * "" for missing strings. Setters and removals each open their own editor and write at once. The
 * whole-file operations (clear, clearDefined, initDefaults) and the listener hooks act on the same
 * file, so a change made through one instance is visible to any other object that opened "aqi".
 */
package com.ixtatra.android.hnkzy.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.devland.esperandro.SharedPreferenceActions;

public class AqiPreferences$$Impl implements AqiPreferences, SharedPreferenceActions {
    /**
     * Opened once in the constructor and never reassigned; every accessor reads and writes through
     * it.
     */
    private SharedPreferences preferences; 

    public AqiPreferences$$Impl(Context context) {
        preferences = context.getSharedPreferences("aqi", Context.MODE_PRIVATE);
    }

    public int aqi() { 
        // -1 marks "never stored", so callers can't tell it apart from a real stored -1.
        return preferences.getInt("aqi", -1);
    }

    @SuppressLint("NewApi")
	public void aqi(int value) { 
        // Editor.apply() exists only from API 9, so older devices fall back to the blocking
        // commit(). From API 9 on, the value is in memory at once and written to disk in the
        // background.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putInt("aqi", value).commit();
        } else {
            preferences.edit().putInt("aqi", value).apply();
        }
    }

    public String quality() { 
        return preferences.getString("quality", "");
    }

    @SuppressLint("NewApi")
	public void quality(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("quality", value).commit();
        } else {
            preferences.edit().putString("quality", value).apply();
        }
    }

    public String date() { 
        return preferences.getString("date", "");
    }

    @SuppressLint("NewApi")
	public void date(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("date", value).commit();
        } else {
            preferences.edit().putString("date", value).apply();
        }
    }

    public String city() { 
        return preferences.getString("city", "");
    }

    @SuppressLint("NewApi")
	public void city(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("city", value).commit();
        } else {
            preferences.edit().putString("city", value).apply();
        }
    }

    public String msg() { 
        return preferences.getString("msg", "");
    }

    @SuppressLint("NewApi")
	public void msg(String value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("msg", value).commit();
        } else {
            preferences.edit().putString("msg", value).apply();
        }
    }

    public long updateTime() { 
        // Same -1 sentinel as aqi(), here as a long.
        return preferences.getLong("updateTime", -1L);
    }

    @SuppressLint("NewApi")
	public void updateTime(long value) { 
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("updateTime", value).commit();
        } else {
            preferences.edit().putLong("updateTime", value).apply();
        }
    }


    /**
     * Exposes the live preferences object, so writes made through it bypass these setters but
     * still reach the same keys.
     */
    public SharedPreferences get() {
        return preferences;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Removes any key in the file, including ones the interface doesn't declare.
     */
    @SuppressLint("NewApi")
	public void remove(String key) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Wipes every key in the "aqi" file, whereas clearDefined removes only the six declared ones.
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
        // All six removals share one editor, so they land as a single write instead of six.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.remove("date");
        preferencesEditor.remove("msg");
        preferencesEditor.remove("city");
        preferencesEditor.remove("aqi");
        preferencesEditor.remove("updateTime");
        preferencesEditor.remove("quality");

        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferencesEditor.commit();
        } else {
            preferencesEditor.apply();
        }
    }

    /**
     * Reads each value, getting its default when absent, and writes it back, so after this call
     * every declared key exists. For example, an empty file ends up with aqi=-1, updateTime=-1 and
     * "" for the four strings. Each setter makes its own write.
     */
    public void initDefaults() {
        date(date());
        msg(msg());
        city(city());
        aqi(aqi());
        updateTime(updateTime());
        quality(quality());
    }
}
