/*
 * Shows a login-screen dialog titled with the one-key login resource string; its base class adds
 * the 返回 button that sends the login UI to state 2.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

/**
 * Stand-in for the login screen's one-key login dialog (state 12).
 */
public class OneKeyLoginDlg extends StandInDialog {

	public OneKeyLoginDlg(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		super(activity, Resources.getString(Resources.string.login_onekey_first_title_nogame), loginUi);
	}
}
