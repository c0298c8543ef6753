/*
 * Wraps two private SharedPreferences files: the login store behind the plain int and string
 * accessors and the last user name, and the plug-in store behind the SDKPlugIn accessors, so one
 * key name used in both families never collides. Each call looks the file up again, writes commit
 * synchronously before returning, and reads of an absent key fall back to 0, false or null.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's stored settings: the login store and the plug-in store.
 */
public class PreferenceUtils {
	private static final String LOGIN_PREF = "qihoo_login_sdk";
	private static final String PLUGIN_PREF = "qihoo_login_sdk_plugin";
	private static final String KEY_LAST_USER_NAME = "last_user_name";

	private static SharedPreferences login(Context context) {
		return context.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
	}

	private static SharedPreferences plugin(Context context) {
		return context.getSharedPreferences(PLUGIN_PREF, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key) {
		return login(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		// commit() blocks until the file is written, so the value is on disk when putInt returns,
		// at the cost of disk work on the calling thread.
		login(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return login(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		login(context).edit().putString(key, value).commit();
	}

	public static String getLastUserName(Context context) {
		return getString(context, KEY_LAST_USER_NAME);
	}

	/**
	 * A null name clears it.
	 */
	public static void saveLastUserName(Context context, String name) {
		// The editor treats a null string as removing the key, so getLastUserName afterwards
		// returns its null default.
		putString(context, KEY_LAST_USER_NAME, name);
	}

	public static void putSDKPlugInBoolean(Context context, String key, boolean value) {
		plugin(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getSDKPlugInBoolean(Context context, String key) {
		return plugin(context).getBoolean(key, false);
	}

	public static void putSDKPlugInLong(Context context, String key, long value) {
		plugin(context).edit().putLong(key, value).commit();
	}

	public static long getSDKPlugInLong(Context context, String key) {
		// An unset key reads as 0, which a caller cannot tell apart from a stored 0.
		return plugin(context).getLong(key, 0);
	}

	public static void putSDKPlugInString(Context context, String key, String value) {
		plugin(context).edit().putString(key, value).commit();
	}

	public static String getSDKPlugInString(Context context, String key) {
		return plugin(context).getString(key, null);
	}
}
