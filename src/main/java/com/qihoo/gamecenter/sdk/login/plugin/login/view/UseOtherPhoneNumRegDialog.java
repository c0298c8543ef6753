package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

/**
 * Stand-in for the login screen's register-with-another-phone dialog (state 7), titled for its
 * type ("nosim", "nophonenum" or "360register").
 */
public class UseOtherPhoneNumRegDialog extends StandInDialog {

	public UseOtherPhoneNumRegDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi, String dlgType) {
		super(activity, title(dlgType), loginUi);
	}

	/**
	 * Any type other than "nosim" or "nophonenum", including "360register" and null, gets the
	 * use-other-phone tip. Calling equals on the literal keeps a null type from throwing.
	 */
	private static String title(String dlgType) {
		if ("nosim".equals(dlgType)) {
			return Resources.getString(Resources.string.reg_phone_no_sim);
		} else if ("nophonenum".equals(dlgType)) {
			return "未能读取本机手机号";
		}
		return Resources.getString(Resources.string.use_other_phone_tip);
	}
}
