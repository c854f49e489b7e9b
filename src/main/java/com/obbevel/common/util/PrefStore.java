/*
 * Every put opens its own editor and commits it at once, so a get right after sees the new value;
 * getBoolean alone fixes its default, false for a key never written.
 */
package com.obbevel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's shared preferences.
 */
public final class PrefStore {

	private final SharedPreferences prefs;

	public PrefStore(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		// commit writes synchronously on the calling thread, so each put waits for storage before
		// returning.
		prefs.edit().putInt(key, value).commit();
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
