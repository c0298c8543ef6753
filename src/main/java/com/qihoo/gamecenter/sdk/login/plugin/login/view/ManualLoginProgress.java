package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.widget.LinearLayout;

// placeholder, filled by the screens work
public class ManualLoginProgress extends LinearLayout {

	public ManualLoginProgress(Activity activity, String sdkVer) {
		super(activity);
	}

	public void hide() {
	}
}
