package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the login screen's phone-number-in-use dialog (state 6).
 */
public class PhoneRegistedDialog extends StandInDialog {
	private LoginUi mLoginUi;

	public PhoneRegistedDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		super(activity, "手机号码已被注册", loginUi);
		// Kept so that the back key can also switch the login layer.
		mLoginUi = loginUi;
	}

	/**
	 * Back returns to the login form.
	 */
	public void onBackPressed() {
		// State 2 is the login form, the same target as the 返回 button.
		mLoginUi.changeTo(2, null);
	}
}
