package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

public class LoginUtils {

	/**
	 * The login screen's extras of the caller's parameters. A switch of account does not try an
	 * auto login first.
	 */
	public static Intent getIntentFromParam(LoginParam param, boolean isSwitch) {
		Intent intent = new Intent();
		intent.putExtra("screen_orientation", param.isLandScape);
		intent.putExtra("login_bg_transparent", param.isBackTransparent);
		intent.putExtra("login_show_close_icon", param.isShowCloseIcon);
		intent.putExtra("support_offline", param.isSupportOffline);
		intent.putExtra("login_show_switch", param.isShowSwitch);
		intent.putExtra("autologin_noui", param.isAutoLoginSilent);
		intent.putExtra("show_dlg_on_failed_autologin", param.isShowDlgOnFailed);
		intent.putExtra("hide_guide", param.isHideGuide);
		intent.putExtra("hide_wellcom", param.isHideWellcom);
		intent.putExtra("guide_flg", param.guideFlg);
		// A switch goes straight to the login screen; otherwise the screen first tries the stored
		// login.
		intent.putExtra("try_auto_login", !isSwitch);
		return intent;
	}

	/**
	 * Accounts that the user centre made itself are named "360U..."; a user's own name may not
	 * start so.
	 */
	public static boolean isShadowAccount(Context context, String account) {
		// The prefix check is case-sensitive, and a null account is not a shadow account.
		return account != null && account.startsWith("360U");
	}

	/**
	 * Login with the QT cookie, which the request carries.
	 */
	public static String getAutoLoginByQTUrl(Context context, String inSdkVer) {
		// The URL carries only the method and insdkver; the QT cookie travels with the request.
		return QucIntfUtil.getUserCenterUrl(context, "UserIntf.getUserInfoByQT", "insdkver", inSdkVer);
	}
}
