package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * Stand-in for the login screen's wait-for-SMS-code registration dialog (state 8)
 * (sign-in UI not rebuilt here): its title and a 返回 button back to the login form.
 */
public class RegWaitSmsCodeDialog extends LinearLayout implements LoginDlgInterface {

	public RegWaitSmsCodeDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		super(activity);
		LoginInputDialog.initStandIn(this, "输入短信验证码注册", loginUi);
	}

	public void setManualLoginProgress(ManualLoginProgress progress) {
	}

	public void show(Map<String, String> data) {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}
}
