package com.galrirex.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads a key the host configures as meta-data of its application in the manifest.
 */
public final class KeyResolver {
    private KeyResolver() {
    }

    /** The meta-data value of the given name, or null when the host sets none. */
    public static String resolve(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type is accepted; a numeric meta-data value such as 12345 comes back as
            // the text "12345".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
