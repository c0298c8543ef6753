package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;

/**
 * Stand-in for the plugin's real-name registration screen (function code 3), sign-in UI not
 * rebuilt here: its title and a 返回 button that closes it with a null result.
 */
public class RealNameRegister implements ModuleLayer {

	@Override
	public void run(ActivityControlInterface container, int protocolVer, Intent intent) {
		// trim() drops leading and trailing whitespace of the resource string so the title sits
		// flush in the panel.
		PromptDlgLayer.showStandIn(container, intent, Resources.getString(Resources.string.real_name_reg_logo_tip).trim(), "返回");
	}
}
