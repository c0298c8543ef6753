package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

import java.util.Map;

/**
 * Stand-in for the auto-login progress of the login screen (state 4; sign-in UI not rebuilt here):
 * the progress panel, saying which account is logging in.
 */
public class AutoLoginProgress extends ManualLoginProgress implements LoginDlgInterface {

	public AutoLoginProgress(Activity activity, Intent intent, String sdkVer, LoginUi loginUi) {
		// intent and loginUi are not kept; the panel needs only the activity and sdkVer.
		super(activity, sdkVer);
	}

	/**
	 * data's "login_progress_username" is the account shown.
	 */
	public void show(Map<String, String> data) {
		String name = data == null ? null : data.get("login_progress_username");
		String ongoing = Resources.getString(Resources.string.login_ongoing);
		// Without a name, only the ongoing text shows.
		mText.setText(TextUtils.isEmpty(name) ? ongoing : name + " " + ongoing);
		show();
	}
}
