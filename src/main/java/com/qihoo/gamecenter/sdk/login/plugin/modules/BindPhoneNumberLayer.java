package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;

/**
 * Stand-in for the plugin's bind-phone-number screen (function code 7), sign-in UI not rebuilt
 * here: its title and a 返回 button that closes it with a null result.
 */
public class BindPhoneNumberLayer implements ModuleLayer {

	@Override
	public void run(ActivityControlInterface container, int protocolVer, Intent intent) {
		// The intent is passed on for its screen_orientation extra. Both 返回 and the back key
		// finish the container after a null callback.
		PromptDlgLayer.showStandIn(container, intent, Resources.getString(Resources.string.verify_bind_phone_title), "返回");
	}
}
