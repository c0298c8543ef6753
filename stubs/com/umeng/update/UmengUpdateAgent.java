/*
 * Stand-in for the Umeng update SDK (a service that cannot be had here): it logs that an update
 * check was asked; with no update server it finds no update and shows no dialog.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "update check asked");
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void forceUpdate(Context context) {
		Log.d("UmengUpdateAgent", "forced update check asked");
	}
}
