package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

/**
 * The login state of the process: the user centre's Q/T cookie, the qid and access token of the
 * logged-in user, and the offline and game-app modes.
 */
public class CookieUtils {
	private static String sCookie;
	private static String sQid;
	private static String sAccessToken;
	private static boolean sSupportOffLine = false;
	private static boolean sOffline = false;
	/**
	 * Game-app mode stays on until setGameApp changes it.
	 */
	private static boolean sGameApp = true;

	/**
	 * Clears only the cookie. The qid and access token are cleared separately, as LogoutTask does.
	 */
	public static synchronized void clearCookie() {
		sCookie = null;
	}

	/**
	 * The cookie as sent in a Cookie header, for example "Q=...; T=...", or null.
	 */
	public static synchronized String getCookie() {
		return sCookie;
	}

	public static synchronized void setCookie(String cookie) {
		sCookie = cookie;
	}

	public static synchronized String getQid() {
		return sQid;
	}

	/**
	 * The context is not read. The qid lives in memory only and does not outlive the process.
	 */
	public static synchronized void saveQid(Context context, String qid) {
		sQid = qid;
	}

	public static synchronized void setAccessToken(String token) {
		sAccessToken = token;
	}

	public static void supportOffLine(boolean support) {
		sSupportOffLine = support;
	}

	public static boolean supportOffLine() {
		return sSupportOffLine;
	}

	public static void setOffline(boolean offline) {
		sOffline = offline;
	}

	public static boolean isOffline() {
		return sOffline;
	}

	public static void setGameApp(boolean gameApp) {
		sGameApp = gameApp;
	}
}
