package com.telsarix.mobilecommon.Util.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's default preferences file ("package_preferences"), the same file
 * PreferenceStore uses.
 */
public class PrefManager {
	private final SharedPreferences prefs;

	public PrefManager(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void setBoolean(String key, boolean value) {
		putBoolean(key, value);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void setLong(String key, long value) {
		putLong(key, value);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
