package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;

/**
 * A task that runs without a screen of its own and reports through the callback.
 */
public interface ExecutorLayer {
	/**
	 * Implementations decide whether callback may be null. LogoutTask accepts a null one.
	 */
	public void run(Context context, int protocolVer, Intent intent, IDispatcherCallback callback);
}
