package com.galrirex.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrirex.lib.listener.AdParams;

/**
 * Keeps the ad parameters last received, per context, in its shared preferences.
 */
final class AdConfigHelper {
    private static final String PREFS_NAME = "galrirex_ad";

    private AdConfigHelper() {
    }

    static void saveParams(Context context, AdParams params) {
        // commit() writes synchronously on the calling thread, which is the main thread, since the
        // requester posts the answer there.
        prefs(context).edit().putString("adUnitId", params.adUnitId)
                .putBoolean("enabled", params.enabled).commit();
    }

    /** The stored ad unit id, "0" when none is stored. */
    static String getAdUnitId(Context context) {
        return prefs(context).getString("adUnitId", "0");
    }

    static boolean isAdEnabled(Context context) {
        // With nothing stored, ads count as disabled until the first answer has been saved.
        return prefs(context).getBoolean("enabled", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
