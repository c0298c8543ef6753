package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;

import java.util.Map;

/**
 * Stand-in for the login screen's one-key login dialog (state 12)
 * (sign-in UI not rebuilt here): its title and a 返回 button back to the login form.
 */
public class OneKeyLoginDlg extends LinearLayout implements LoginDlgInterface {

	public OneKeyLoginDlg(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		super(activity);
		LoginInputDialog.initStandIn(this, Resources.getString(Resources.string.login_onekey_first_title_nogame), loginUi);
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
