package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Map;

// placeholder, filled by the screens work
public class UseOtherPhoneNumRegDialog extends LinearLayout implements LoginDlgInterface {

	public UseOtherPhoneNumRegDialog(Activity activity, String sdkVer, Intent intent, LoginUi loginUi, String dlgType) {
		super(activity);
	}

	public void setManualLoginProgress(ManualLoginProgress progress) {
	}

	public void show(Map<String, String> data) {
	}

	@Override
	public void hide() {
	}
}
