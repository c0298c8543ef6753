package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

// placeholder, filled by the screens work
public class OfflineLoginLayer implements ModuleLayer {

	@Override
	public void run(ActivityControlInterface container, int protocolVer, Intent intent) {
	}
}
