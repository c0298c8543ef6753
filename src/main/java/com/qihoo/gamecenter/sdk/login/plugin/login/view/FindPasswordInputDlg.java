package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the login screen's find-password account input (state 9).
 */
public class FindPasswordInputDlg extends StandInDialog {

	public FindPasswordInputDlg(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		// The title is a fixed literal, not a Resources string.
		super(activity, "找回密码：输入帐号", loginUi);
	}
}
