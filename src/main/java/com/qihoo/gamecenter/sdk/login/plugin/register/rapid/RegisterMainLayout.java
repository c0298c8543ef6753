package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.qihoo.accountcenter.aidl.IAccountService;

// placeholder, filled by the screens work
public class RegisterMainLayout extends LinearLayout {

	public RegisterMainLayout(Activity activity, Intent intent) {
		super(activity);
	}

	public void setAccountService(IAccountService service) {
	}

	public boolean onBackPressed() {
		return false;
	}
}
