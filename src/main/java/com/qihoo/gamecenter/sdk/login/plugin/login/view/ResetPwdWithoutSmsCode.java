package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the login screen's reset-password dialog without an SMS code (state 11).
 */
public class ResetPwdWithoutSmsCode extends StandInDialog {

	public ResetPwdWithoutSmsCode(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		// Only the title differs. 返回 switches the login layer to state 2.
		super(activity, "重置密码", loginUi);
	}
}
