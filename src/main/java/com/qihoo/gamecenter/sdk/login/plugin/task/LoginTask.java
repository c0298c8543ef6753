package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * Opens the login screen (function code 1) in the container activity; the callback gets the
 * screen's result: the login answer, or null when the user left.
 */
public class LoginTask implements ExecutorLayer {
	private static final String TAG = "Plugin.LoginTask";

	@Override
	public void run(Context context, int protocolVer, Intent intent, IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		// The intent is copied, so setting function_code leaves the caller's intent unchanged. A
		// null intent gives an empty one.
		Intent loginIntent = intent == null ? new Intent() : new Intent(intent);
		// Function code 1 opens the login screen in the container.
		loginIntent.putExtra("function_code", 1);
		Utils.invokeSdkActivityInterface(context, loginIntent, callback);
	}
}
