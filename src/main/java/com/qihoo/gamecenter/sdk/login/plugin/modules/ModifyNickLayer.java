package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * Stand-in for the plugin's modify-nickname screen (function code 12), sign-in UI not rebuilt
 * here: its title and a 返回 button that closes it with a null result.
 */
public class ModifyNickLayer implements ModuleLayer {

	@Override
	public void run(ActivityControlInterface container, int protocolVer, Intent intent) {
		// The title is a fixed literal, not a resource string. The result is always null.
		PromptDlgLayer.showStandIn(container, intent, "修改昵称", "返回");
	}
}
