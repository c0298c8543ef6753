package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the login screen's wait-for-SMS-code registration dialog (state 8).
 */
public class RegWaitSmsCodeDialog extends StandInDialog {

	public RegWaitSmsCodeDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		// Only the title differs. 返回 switches the login layer to state 2.
		super(activity, "输入短信验证码注册", loginUi);
	}
}
