package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the login screen's set-password dialog (state 5).
 */
public class SetPasswordDialog extends StandInDialog {

	public SetPasswordDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		// Only the title differs. 返回 goes back to state 2.
		super(activity, "设置密码", loginUi);
	}
}
