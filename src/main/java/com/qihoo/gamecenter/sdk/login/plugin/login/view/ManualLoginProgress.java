package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

/**
 * Stand-in for the progress shown over the login form while a manual login runs (sign-in UI not
 * rebuilt here): a plain panel saying 正在登录…… in the middle of the login screen.
 */
public class ManualLoginProgress extends LinearLayout {
	TextView mText;

	public ManualLoginProgress(Activity activity, String sdkVer) {
		super(activity);
		// Keeps the text view that initPanel gives back, which holds the 正在登录…… label.
		mText = LoginInputDialog.initPanel(this, Resources.getString(Resources.string.login_ongoing));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// These params assume a RelativeLayout parent, where CENTER_IN_PARENT puts the panel in
		// the middle of the login screen.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
