package com.qihoo.gamecenter.sdk.login.plugin.profile;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

/**
 * The user's profile: where its account info is read, and whether the head shot was set or
 * refused, per qid.
 */
public class ProfileUtils {
	/**
	 * Both keys get the qid appended, for example profile_modify_headshot_123, so each account
	 * keeps its own flags.
	 */
	private static final String KEY_MODIFY_HEADSHOT = "profile_modify_headshot_";
	private static final String KEY_REFUSE_HEADSHOT = "profile_refuse_headshot_";

	/**
	 * The user centre's account info of the logged-in account, with the head shot in the given
	 * size ("q" for the small one).
	 */
	public static String getAccountInfoUrl(Context context, String account, String headType, int sdkVerCode) {
		// sdkVerCode is sent as text in the vc parameter, so 1020 becomes "1020".
		return QucIntfUtil.getUserCenterUrl(context, "UserIntf.getAccountInfo", "account", account,
				"head_type", headType, "vc", String.valueOf(sdkVerCode));
	}

	public static boolean getModifyHeadShot(Context context, String qid) {
		return PreferenceUtils.getSDKPlugInBoolean(context, KEY_MODIFY_HEADSHOT + qid);
	}

	public static void setModifyHeadShot(Context context, String qid, boolean modified) {
		PreferenceUtils.putSDKPlugInBoolean(context, KEY_MODIFY_HEADSHOT + qid, modified);
	}

	/**
	 * This class only reads the refuse key. No method here writes it.
	 */
	public static boolean isrefuseModifyHeadShot(Context context, String qid) {
		return PreferenceUtils.getSDKPlugInBoolean(context, KEY_REFUSE_HEADSHOT + qid);
	}
}
