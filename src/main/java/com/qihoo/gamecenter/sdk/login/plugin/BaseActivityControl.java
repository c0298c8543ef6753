package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * Life cycle of the container activity as a screen sees it; the defaults do what the activity
 * itself would do.
 */
public class BaseActivityControl {
	private ActivityControlInterface mHost;

	/**
	 * The container must be an Activity, because onBackPressedControl casts it.
	 */
	public BaseActivityControl(ActivityControlInterface container) {
		mHost = container;
	}

	/**
	 * The defaults are empty, so a screen overrides only the events it needs.
	 */
	public void onCreateControl(Bundle savedInstanceState) {
	}

	public void onResumeControl() {
	}

	public void onPauseControl() {
	}

	public void onDestroyControl() {
	}

	/**
	 * Back closes the container.
	 */
	public void onBackPressedControl() {
		((Activity) mHost).finish();
	}

	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
	}
}
