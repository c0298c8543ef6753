package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * Stand-in for the plugin's prompt dialog (function code 6), sign-in UI not rebuilt here: a prompt
 * title and a 确定 button that closes it. The plugin's other stand-in screens are shown by
 * {@link #showStandIn}.
 */
public class PromptDlgLayer implements ModuleLayer {

	@Override
	public void run(ActivityControlInterface container, int protocolVer, Intent intent) {
		// The prompt's own button reads 确定 from Resources, while every other screen passes 返回.
		showStandIn(container, intent, "提示", Resources.getString(Resources.string.confirm));
	}

	/**
	 * Shows a stand-in screen in the container: its title and one button. The button and the back
	 * key close the container and hand the caller a null result, as a screen left unchanged.
	 */
	static void showStandIn(final ActivityControlInterface container, Intent intent, String title, String button) {
		// The container must be an Activity, a ContainerActivity and an ActivityInitInterface, or
		// the casts below and in close throw ClassCastException.
		final Activity activity = (Activity) container;
		// The extra defaults to true when it is absent. The intent must not be null here.
		Utils.setOrientation(intent.getBooleanExtra("screen_orientation", true), activity);

		LinearLayout panel = new LinearLayout(activity);
		LoginInputDialog.initPanel(panel, title);
		LoginInputDialog.addButton(panel, button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(activity);
			}
		});
		// WRAP_CONTENT with Gravity.CENTER keeps the panel centred at its own size instead of
		// filling the screen.
		activity.setContentView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		((ContainerActivity) activity).setActivityControl(new BaseActivityControl(container) {
			@Override
			public void onBackPressedControl() {
				close(activity);
			}
		});
	}

	/**
	 * The callback comes first and finish second, so the null result is handed over while the
	 * activity is still alive.
	 */
	private static void close(Activity activity) {
		((ActivityInitInterface) activity).execCallback(null);
		activity.finish();
	}
}
