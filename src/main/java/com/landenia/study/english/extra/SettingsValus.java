/*
 * Keeps int settings by key in one private preferences file called settings; a read falls back to
 * the default that the caller passes in.
 */
package com.landenia.study.english.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences, so they outlive a restart.
 */
public class SettingsValus {
	private static final String PREFS_NAME = "settings";

	public static int getValusInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setValusInt(Context context, String key, int value) {
		// commit writes the value before it returns, unlike apply.
		prefs(context).edit().putInt(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
