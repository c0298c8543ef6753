package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

/**
 * Logs the user out: forgets the last account, so no auto login follows, and the session's
 * cookie, qid and access token; reports {"errno":0}.
 */
public class LogoutTask implements ExecutorLayer {
	private static final String TAG = "Plugin.LogoutTask";
	private Context mContext;

	public LogoutTask(Context context) {
		mContext = context;
	}

	@Override
	public void run(Context context, int protocolVer, Intent intent, IDispatcherCallback callback) {
		// The name is logged before it is cleared.
		LogUtil.d(TAG, "logout ", PreferenceUtils.getLastUserName(mContext));
		// With no last user name stored, no auto login follows.
		PreferenceUtils.saveLastUserName(mContext, null);
		// Only the cookie is cleared here. The qid and token are cleared on the next lines.
		CookieUtils.clearCookie();
		CookieUtils.saveQid(mContext, null);
		CookieUtils.setAccessToken(null);
		// A null callback is allowed, and the logout still happens.
		if (callback != null) {
			callback.onFinished("{\"errno\":0}");
		}
	}
}
