/*
 * Asks the account service for the account's QT cookie and stores it as the process cookie, then
 * runs the inherited QT login request. A service failure is turned into a wrapped JSON answer that
 * BaseAsyncTask passes on.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

/**
 * Logs in an account of the account service: the service gives the account's QT cookie, with
 * which the QT login is made.
 */
public class LoginByServiceTask extends LoginByQTTask {
	private static final String TAG = "Plugin.LoginByServiceTask";
	private Login mLogin;
	private IAccountService mService;

	public LoginByServiceTask(Context context, Intent intent, Login login, IAccountService service) {
		super(context, intent, login, null);
		mLogin = login;
		mService = service;
	}

	@Override
	protected String doInBackground(String... args) {
		String[] out = new String[1];
		try {
			int errno = mService.getQT(mContext.getPackageName(), ExtraUtils.getAppKey(mContext, mIntent),
					mLogin.getUsername(), out);
			// A nonzero errno is wrapped as error_code 0 with that errno in content, so it reads
			// like a user centre reply rather than a transport failure; for example, errno 5 gives
			// {"error_code":0,"content":{"errno":5,...}}.
			if (errno != 0) {
				return "{\"error_code\":0,\"content\":{\"errno\":" + errno + ",\"errmsg\":\"account service\"}}";
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "getQT", e);
			return "{\"error_code\":-1,\"error_msg\":\"account service\"}";
		}
		CookieUtils.setCookie(out[0]);
		return super.doInBackground(args);
	}
}
