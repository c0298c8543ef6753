package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

/**
 * Stand-in for the login screen's find-password dialog (state 3), sign-in UI not rebuilt here: its
 * title and a 返回 button back to the login form.
 */
public class FindPasswordDialog extends LinearLayout implements LoginDlgInterface {

	public FindPasswordDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		super(activity);
		LoginInputDialog.initStandIn(this, Resources.getString(Resources.string.pay_login_forget_pwd), loginUi);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}
}
