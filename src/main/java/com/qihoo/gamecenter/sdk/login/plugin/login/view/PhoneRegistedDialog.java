package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * Stand-in for the login screen's phone-number-in-use dialog (state 6)
 * (sign-in UI not rebuilt here): its title and a 返回 button back to the login form.
 */
public class PhoneRegistedDialog extends LinearLayout implements LoginDlgInterface {
	private LoginUi mLoginUi;

	public PhoneRegistedDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		super(activity);
		mLoginUi = loginUi;
		LoginInputDialog.initStandIn(this, "手机号码已被注册", loginUi);
	}

	public void setManualLoginProgress(ManualLoginProgress progress) {
	}

	public void show(Map<String, String> data) {
		setVisibility(VISIBLE);
	}

	/**
	 * Back returns to the login form.
	 */
	public void onBackPressed() {
		mLoginUi.changeTo(2, null);
	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}
}
