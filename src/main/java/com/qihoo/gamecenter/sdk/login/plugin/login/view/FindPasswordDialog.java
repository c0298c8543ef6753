package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Map;

// placeholder, filled by the screens work
public class FindPasswordDialog extends LinearLayout implements LoginDlgInterface {

	public FindPasswordDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi) {
		super(activity);
	}

	public void show() {
	}

	@Override
	public void hide() {
	}
}
