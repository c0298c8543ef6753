/*
 * Builds a user centre login request from the Login object's state, in either the temporary-token
 * form or the password form, and fetches it in the background. BaseAsyncTask then hands the answer
 * to the TaskTermination on the main thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.GarvoTorMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

/**
 * Logs in with the account and the password's MD5, or with a temporary token (which may set a new
 * password); the answer sets the Q/T cookie and carries errno, user.qid and data.access_token.
 */
public class GetLoginCookieTask extends BaseAsyncTask {
	private static final String TAG = "Plugin.GetLoginCookieTask";
	private Login mLogin;

	public GetLoginCookieTask(Context context, Intent intent, Login login) {
		super(context, intent);
		mLogin = login;
	}

	@Override
	protected String doInBackground(String... args) {
		String url;
		// A temporary-token login sends a new password only when one is set; with none, the
		// password parameter is passed as null.
		if (mLogin.getLoginMethodType() == Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN) {
			String newPwd = mLogin.getNewPassWord();
			url = QucIntfUtil.getUserCenterUrl(mContext, "UserIntf.loginByTmpToken", "account", mLogin.getUsername(),
					"tmptoken", mLogin.getTocken(), "password", newPwd == null ? null : GarvoTorMd5Util.md5LowerCase(newPwd),
					"insdkver", ExtraUtils.getInSdkVer(mIntent));
		} else {
			// The password form passes getPassword() unchanged, with autologin as "1" or "0", plus
			// both captcha fields.
			url = QucIntfUtil.getUserCenterUrl(mContext, "UserIntf.login", "account", mLogin.getUsername(),
					"password", mLogin.getPassword(), "autologin", mLogin.getAutologin() ? "1" : "0",
					"captcha", mLogin.getSystemCaptcha(), "captcha_uuid", mLogin.getCaptcha(),
					"insdkver", ExtraUtils.getInSdkVer(mIntent));
		}
		// The HTTP agent is called with mode 2 here, whereas the authorization-code task passes 1.
		String res = httpContentDelegate.doGetLoginInfo(null, url, 2);
		LogUtil.d(TAG, "login res = ", res);
		return res;
	}
}
