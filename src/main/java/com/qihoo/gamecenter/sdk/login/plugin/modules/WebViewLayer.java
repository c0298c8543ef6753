package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * Stand-in for the plugin's web page screen (function code 9), sign-in UI not rebuilt here: its
 * title and a 返回 button that closes it with a null result.
 */
public class WebViewLayer implements ModuleLayer {

	@Override
	public void run(ActivityControlInterface container, int protocolVer, Intent intent) {
		// No page is loaded. Of the intent, only screen_orientation is read.
		PromptDlgLayer.showStandIn(container, intent, "网页", "返回");
	}
}
