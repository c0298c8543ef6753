package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * A screen that runs inside the container activity.
 */
public interface ModuleLayer {
	/**
	 * The container must be the activity itself, because PromptDlgLayer casts it to Activity.
	 */
	public void run(ActivityControlInterface container, int protocolVer, Intent intent);
}
