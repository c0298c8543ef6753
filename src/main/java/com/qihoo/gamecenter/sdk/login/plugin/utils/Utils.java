/*
 * Gathers the login plug-in's helpers: network checks and toasts, device identifiers and the phone
 * number, manifest meta-data, random passwords, parsing of user-centre answers and launching the
 * container activity. The methods are independent static lookups, except that
 * checkUserCenterServerResult feeds errors to the statistics and invokeSdkActivityInterface
 * registers the callback before starting the activity, so the activity can find it by id. Device
 * and meta-data lookups catch their failures and answer null or a fallback instead of throwing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.SDKVersion;

import java.security.SecureRandom;

import org.json.JSONObject;

public class Utils {
	private static final String TAG = "Plugin.Utils";
	private static final String PWD_CHARS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void setOrientation(boolean isLandscape, Activity activity) {
		activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The image file of the login window's background for the orientation.
	 */
	public static String getLoginBack(boolean isLandscape) {
		return isLandscape ? Resources.drawable.game_login_bg_lan : Resources.drawable.game_login_bg_por;
	}

	public static void netIsAvailableToastBottom(Context context, String msg, String sdkVer) {
		if (!isNetAvailable(context)) {
			// The toast shows only while there is no network; with a connection the call does
			// nothing.
			ToastUtil.show(context, sdkVer, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
		}
	}

	/**
	 * Shows a failed request's message, or the no-network message when it has none.
	 */
	public static void netErrorToast(Context context, int errCode, String errMsg, boolean tipWapError) {
		LogUtil.d(TAG, "net error ", errCode, " ", errMsg);
		// errCode only reaches the debug log; the user sees errMsg, or the no-network string when
		// errMsg is null or empty.
		ToastUtil.show2Bottom(context, TextUtils.isEmpty(errMsg)
				? Resources.getString(Resources.string.network_not_connected) : errMsg);
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to nearest: 1 dip at density 1.5 gives 1.5 + 0.5 =
		// 2.0, so 2 px, where truncation alone would give 1.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The device's own phone number without the "+86" prefix, or null when it cannot be read.
	 */
	public static String getLocalPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			// Only a leading "+86" is removed; any other format comes back as stored, and a null
			// number stays null.
			if (number != null && number.startsWith("+86")) {
				number = number.substring(3);
			}
			return number;
		} catch (Exception e) {
			LogUtil.e(TAG, "getLocalPhoneNumber", e);
			return null;
		}
	}

	public static boolean isLocalPhoneAccount(Context context, String account) {
		String phone = getLocalPhoneNumber(context);
		// With no readable local number the answer is false whatever account is passed.
		return !TextUtils.isEmpty(phone) && phone.equals(account);
	}

	public static void saveQTLoginAccount(Context context, String account) {
		// Goes into the login store of PreferenceUtils, beside the last user name.
		PreferenceUtils.putString(context, "qt_login_account", account);
	}

	public static String getAppID(Context context) {
		return getMetaData(context, "gamecenter_app_id");
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "gamecenter_app_key");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Meta-data values can be numbers or booleans as well as strings, so the value is read
			// as Object and turned into text; an id declared as an integer comes back as its
			// digits.
			Object value = ai.metaData == null ? null : ai.metaData.get(name);
			return value == null ? null : value.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSDKVersionName() {
		return SDKVersion.VERSION_NAME;
	}

	public static int getSDKVersionCode() {
		return SDKVersion.VERSION_CODE;
	}

	/**
	 * The device id, or the Android id when that cannot be read.
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws when the phone-state permission is missing; the catch lets the
			// method go on to the fallback below.
			id = tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.d(TAG, "no device id: ", e.getMessage());
		}
		// Covers both an exception above and a device that reports no id.
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * Ten random letters and digits, without the easily confused ones.
	 */
	public static String genQihooAccountRandomPwd() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// nextInt(length) gives an index from 0 to length - 1, so each of the ten positions is
			// drawn uniformly and independently from the set.
			sb.append(PWD_CHARS.charAt(random.nextInt(PWD_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Parses a user centre answer. A missing or unparsable answer, or one with a non-zero errno,
	 * is reported to the error statistics with the request's URL.
	 */
	public static ServerRetParseRes checkUserCenterServerResult(String tag, Context context, String res, String url) {
		ServerRetParseRes result = new ServerRetParseRes();
		// The raw text is kept even when parsing fails, so callers can still log or show it.
		result.decoded = res;
		// Stays null on success; "-1" marks an empty answer, "-2" text that is not a JSON object,
		// otherwise the server's errno as text.
		String errcode = null;
		if (TextUtils.isEmpty(res)) {
			errcode = "-1";
		} else {
			try {
				result.jsono = new JSONObject(res);
				// A JSON object without an errno field reads as -1 and is reported with the same
				// code as an empty answer.
				int errno = result.jsono.optInt("errno", -1);
				if (errno != 0) {
					errcode = String.valueOf(errno);
				}
			} catch (Exception e) {
				errcode = "-2";
			}
		}
		if (errcode != null) {
			LogUtil.d(tag, "user center error ", errcode, ": ", res);
			// Reporting leaves the result unchanged; callers still get jsono and must check errno
			// themselves.
			StatUtils.sendApiErrorStat(context, errcode, url, res, false);
		}
		return result;
	}

	/**
	 * Opens the container activity with the intent's extras; the callback gets its result.
	 */
	public static void invokeSdkActivityInterface(Context context, Intent intent, IDispatcherCallback callback) {
		// Copies the caller's intent so its extras travel along without altering the original;
		// only the target class changes.
		Intent start = new Intent(intent);
		start.setClassName(context.getPackageName(), ContainerActivity.class.getName());
		if (callback != null) {
			// Intent extras carry only data, so the callback is held by the registry and just its
			// id travels to the activity.
			start.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
		}
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity needs a new task,
			// otherwise startActivity throws.
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(start);
	}
}
