package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Map;

// placeholder, filled by the screens work
public class AutoLoginProgress extends LinearLayout implements LoginDlgInterface {

	public AutoLoginProgress(Activity activity, Intent intent, String sdkVer, LoginUi loginUi) {
		super(activity);
	}

	public void show(Map<String, String> data) {
	}

	@Override
	public void hide() {
	}
}
