package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

import java.util.Map;

/**
 * Stand-in for the login screen's register-with-another-phone dialog (state 7), sign-in UI not
 * rebuilt here: a title for its type ("nosim", "nophonenum" or "360register") and a 返回 button
 * back to the login form.
 */
public class UseOtherPhoneNumRegDialog extends LinearLayout implements LoginDlgInterface {

	public UseOtherPhoneNumRegDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi, String dlgType) {
		super(activity);
		String title;
		if ("nosim".equals(dlgType)) {
			title = Resources.getString(Resources.string.reg_phone_no_sim);
		} else if ("nophonenum".equals(dlgType)) {
			title = "未能读取本机手机号";
		} else {
			title = Resources.getString(Resources.string.use_other_phone_tip);
		}
		LoginInputDialog.initStandIn(this, title, loginUi);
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
