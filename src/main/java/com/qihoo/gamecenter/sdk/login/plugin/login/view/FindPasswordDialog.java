package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

/**
 * Stand-in for the login screen's find-password dialog (state 3).
 */
public class FindPasswordDialog extends StandInDialog {

	public FindPasswordDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		// sdkVer and intent are not used. The title reuses the login form's forget-password label.
		super(activity, Resources.getString(Resources.string.pay_login_forget_pwd), loginUi);
	}
}
