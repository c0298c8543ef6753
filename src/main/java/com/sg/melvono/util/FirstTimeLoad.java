/*
 * Keeps, in its own preferences file, the date of the last recorded load and a cost figure.
 * isFirstTimeLoad compares today's yyyyMMdd text with the stored one; saveTodayLog then stores
 * today so later checks that day answer false.
 */
package com.sg.melvono.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sg.melvono.platform.Platform_android;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录当天的消费：当天第一次载入时由调用者清零。
 */
public class FirstTimeLoad {
	private static final String SP_NAME = "FirstTimeLoad";

	private static SharedPreferences sp() {
		return Platform_android.mContext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** 今天是否第一次载入 */
	public static boolean isFirstTimeLoad() {
		// A missing entry reads as "", which never equals a date, so the first run ever counts as
		// first load; dates follow the device clock and time zone.
		return !today().equals(sp().getString("todayLog", ""));
	}

	public static void saveTodayLog() {
		sp().edit().putString("todayLog", today()).commit();
	}

	public static void saveTodayCost(int cost) {
		sp().edit().putInt("todayCost", cost).commit();
	}

	public static int getTodayCost() {
		return sp().getInt("todayCost", 0);
	}
}
