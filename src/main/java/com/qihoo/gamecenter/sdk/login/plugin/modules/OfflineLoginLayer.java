package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * Stand-in for the plugin's offline login screen (function codes 1 and 4 with support_offline set
 * and no network), sign-in UI not rebuilt here: its title and a 返回 button that closes it with a
 * null result.
 */
public class OfflineLoginLayer implements ModuleLayer {

	@Override
	public void run(ActivityControlInterface container, int protocolVer, Intent intent) {
		// No offline login is made here. The screen only closes and hands the caller null, like
		// any screen the user leaves.
		PromptDlgLayer.showStandIn(container, intent, "离线登录", "返回");
	}
}
