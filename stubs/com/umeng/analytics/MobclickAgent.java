/*
 * Stand-in for the Umeng analytics SDK (a service that cannot be had here). Nothing is sent; the
 * online parameters are only those that a test or a run puts in onlineParams.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	/** The online parameters, as a test or a run sets them. */
	public static final Map<String, String> onlineParams = new HashMap<String, String>();

	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
		// This stub only logs. The real SDK fetches the online parameters here.
		Log.d("MobclickAgent", "online config asked");
	}

	/** As the SDK does, "" for a parameter that is not set. */
	public static String getConfigParams(Context context, String key) {
		String value = onlineParams.get(key);
		return value == null ? "" : value;
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
