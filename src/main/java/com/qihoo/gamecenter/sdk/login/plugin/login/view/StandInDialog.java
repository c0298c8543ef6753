package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * A stand-in dialog of the login screen (sign-in UI not rebuilt here): its title and a 返回 button
 * back to the login form, shown and hidden as the login layer asks.
 */
abstract class StandInDialog extends LinearLayout implements LoginDlgInterface {

	StandInDialog(Activity activity, String title, final LoginUi loginUi) {
		super(activity);
		LoginInputDialog.initPanel(this, title);
		LoginInputDialog.addButton(this, "返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every one of these dialogs goes back to the login form, state 2, with no data.
				loginUi.changeTo(2, null);
			}
		});
	}

	/**
	 * A stand-in runs no login, so it shows no progress.
	 */
	public void setManualLoginProgress(ManualLoginProgress progress) {
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * The data is ignored, because each dialog shows only its fixed title.
	 */
	public void show(Map<String, String> data) {
		show();
	}

	@Override
	public void hide() {
		// GONE also frees the dialog's space in the layout, unlike INVISIBLE.
		setVisibility(GONE);
	}
}
