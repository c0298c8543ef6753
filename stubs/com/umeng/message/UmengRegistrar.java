/*
 * Stand-in for the Umeng push registrar (a service that cannot be had here): with no push server
 * the device is never registered, so its token is empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
