package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;

import java.util.Map;

// placeholder, filled by the screens work
public class LoginInputDialog extends LinearLayout implements LoginDlgInterface {

	public LoginInputDialog(Activity activity, int winFlags, String sdkVer, Intent intent, AccountAgent accountAgent,
			LoginUi loginUi) {
		super(activity);
	}

	public void setMainLayoutParent(ResizeRelativeLayout parent) {
	}

	public void setManualLoginProgress(ManualLoginProgress progress) {
	}

	public void onScrolled() {
	}

	public void loadRemoteNames() {
	}

	public void postInit(Map<String, String> data) {
	}

	public void show(Map<String, String> data) {
	}

	public String getUserName() {
		return null;
	}

	public boolean isManualLoginShowProgress() {
		return false;
	}

	public void doLogin(String userName, String password, String loginType, boolean isManual) {
	}

	@Override
	public void hide() {
	}
}
