package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.util.Log;

/**
 * The plugin's log. Debug lines are written only while the switch is on; the switch is read from
 * the log level of the "QihooLogin" tag (adb shell setprop log.tag.QihooLogin DEBUG).
 */
public class LogUtil {
	private static final String SWITCH_TAG = "QihooLogin";
	/**
	 * Read only by initLogSwitch, so d() writes nothing until that runs, and a later setprop takes
	 * effect only after another call.
	 */
	private static boolean sDebugOn = false;

	public static void initLogSwitch() {
		sDebugOn = Log.isLoggable(SWITCH_TAG, Log.DEBUG);
	}

	/**
	 * Writes the messages joined into one line, for example d(TAG, "cost = ", 12) gives "cost = 12".
	 */
	public static void d(String tag, Object... msgs) {
		if (sDebugOn) {
			StringBuilder sb = new StringBuilder();
			for (Object msg : msgs) {
				sb.append(msg);
			}
			Log.d(tag, sb.toString());
		}
	}

	/**
	 * Warnings and errors are always written, whatever the switch.
	 */
	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
