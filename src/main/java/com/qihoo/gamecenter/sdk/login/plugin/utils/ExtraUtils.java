package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Reads the caller's extras.
 */
public class ExtraUtils {

	/**
	 * The "app_key" extra, else the app key of the manifest.
	 */
	public static String getAppKey(Context context, Intent intent) {
		String key = intent == null ? null : intent.getStringExtra("app_key");
		// An empty "app_key" counts as missing, the same as an absent one.
		return TextUtils.isEmpty(key) ? Utils.getAppKey(context) : key;
	}

	/**
	 * True for an auto login that shows no login screen.
	 */
	public static boolean getAutoLoginSilent(Intent intent) {
		// Defaults to false when the extra is missing or the intent is null.
		return intent != null && intent.getBooleanExtra("autologin_noui", false);
	}

	/**
	 * The SDK version of the caller that embeds the plugin, or null.
	 */
	public static String getInSdkVer(Intent intent) {
		return intent == null ? null : intent.getStringExtra("insdk_version");
	}
}
