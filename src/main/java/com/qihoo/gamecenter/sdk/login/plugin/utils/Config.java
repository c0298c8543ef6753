package com.qihoo.gamecenter.sdk.login.plugin.utils;

/**
 * Settings of the plugin.
 */
public class Config {
	/**
	 * Trusts every server certificate; set from the current user's sandbox setting.
	 */
	public static boolean DBG_TRUST_ALL_CER = false;

	/**
	 * Base of the user centre's interface; the request's parameters follow as "parad=...". A run
	 * may point it at another server.
	 */
	public static String USER_CENTER_BASE_URL = "https://passport.example/api.php?";
}
