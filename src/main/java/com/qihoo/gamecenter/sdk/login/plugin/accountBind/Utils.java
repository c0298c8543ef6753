package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

public class Utils {

	/**
	 * Whether the user refused to bind a phone, and whether an account went through binding.
	 */
	public static class BindUtils {
		private static final String KEY_REFUSE_BIND = "bind_phone_refused";
		/**
		 * The account's qid is appended, so each account keeps its own flag; a null qid gives a
		 * key ending in "null".
		 */
		private static final String KEY_BIND = "bind_phone_done_";

		public static boolean isRefuseBind(Context context) {
			return PreferenceUtils.getSDKPlugInBoolean(context, KEY_REFUSE_BIND);
		}

		public static boolean getBind(Context context, String qid) {
			return PreferenceUtils.getSDKPlugInBoolean(context, KEY_BIND + qid);
		}
	}
}
