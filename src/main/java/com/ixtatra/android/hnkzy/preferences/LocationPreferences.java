/*
 * Esperandro builds LocationPreferences$$Impl from this interface. Each getter and setter pair
 * names one stored key, and Esperandro.getPreferences hands out that implementation.
 */
package com.ixtatra.android.hnkzy.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * The last reported location, as decimal-degree strings, in the private "location" file. Unset
 * values read as "".
 */
@SharedPreferences(name = "location", mode = SharedPreferenceMode.PRIVATE)
public interface LocationPreferences extends SharedPreferenceActions {
	public String latitude();
	public void latitude(String latitude);

	public String longitude();
	public void longitude(String longitude);
}
