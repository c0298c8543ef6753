package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;

/**
 * Stand-in for the plugin's registration form (function code 2), sign-in UI not rebuilt here: its
 * title and a 返回 button. Leaving it, by the button or the back key, hands the caller a null
 * result and closes the container.
 */
public class RegisterMainLayout extends LinearLayout {
	private Activity mActivity;

	public RegisterMainLayout(Activity activity, Intent intent) {
		super(activity);
		mActivity = activity;
		// trim() keeps whitespace around the resource title out of the panel.
		LoginInputDialog.initPanel(this, Resources.getString(Resources.string.page_title_reg).trim());
		LoginInputDialog.addButton(this, "返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button takes the same path as the back key, so both hand null to the caller.
				onBackPressed();
			}
		});
	}

	/**
	 * The form lists no accounts, so it has no use for the account service.
	 */
	public void setAccountService(IAccountService service) {
	}

	/**
	 * Always handles back: the form is left with a null result.
	 */
	public boolean onBackPressed() {
		((ActivityInitInterface) mActivity).execCallback(null);
		// finish comes after the callback, so the caller has its result before the container
		// closes.
		mActivity.finish();
		// Returning true tells the container that back is handled, so nothing else acts on it.
		return true;
	}
}
