package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the login screen's reset-password-with-SMS-code dialog (state 10).
 */
public class ResetPwdWithSmsCode extends StandInDialog {

	public ResetPwdWithSmsCode(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		// Only the title differs. 返回 switches the login layer to state 2.
		super(activity, "短信验证码重置密码", loginUi);
	}
}
