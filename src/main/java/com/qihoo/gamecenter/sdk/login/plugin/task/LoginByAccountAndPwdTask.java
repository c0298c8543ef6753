/*
 * Logs in with an account name and password given at construction, then reports the server's JSON
 * reply through the dispatcher callback passed to run. run configures a LoginLogic with the
 * account, the password as returned by GarvoTorMd5Util.md5LowerCase, and the name-and-password
 * method type. It then builds a Login and starts doLogin, whose listener records a successful
 * login and forwards the reply as a string.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.GarvoTorMd5Util;

import org.json.JSONObject;

public class LoginByAccountAndPwdTask implements ExecutorLayer{
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	private LoginLogic mLoginLogic;
	private static final String TAG = "Plugin.LoginByAccountAndPwdTask";
	private String mAccount;
	private String mPwd;
	/**
	 * The account and password are only stored here; nothing is sent until run is called.
	 */
	public LoginByAccountAndPwdTask(String account, String pwd) {
		mAccount = account;
		mPwd = pwd;
	}
	
	@Override
	public void run(Context context, int protocolVer, Intent intent,
			IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		mContext = context;
		mIntent = intent;
		mCallback = callback;
		// A fresh LoginLogic is built on every run, so the account, password and method type below
		// must be set after this call, because they configure the new instance.
		mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);
		mLoginLogic.setCurLoginAccount(mAccount);
		// The raw password is never handed to LoginLogic; only the value returned by md5LowerCase
		// is set.
		String pwd = GarvoTorMd5Util.md5LowerCase(mPwd);
		mLoginLogic.setCurLoginPwd(pwd);
		mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
		Login login=mLoginLogic.genLogin(true, true, null,null);
		mLoginLogic.doLogin(new LoginListener() {
			@Override
			public void onLoginResult(JSONObject jsonObj) {
				LogUtil.d(TAG, "login res = ", jsonObj);
				try{
					// A missing errno field reads as -1, so only an explicit 0 counts as success
					// and triggers onLoginSuccess, but the reply is forwarded in every case.
					int errno = jsonObj.optInt("errno", -1);
					if(errno == 0) {
						mLoginLogic.onLoginSuccess(jsonObj, mLoginLogic.getCurLoginAccount(), null, false);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even after an exception above, so the caller hears back whenever the
				// listener fires; a null reply is forwarded as null.
				notifyRes(jsonObj != null ? jsonObj.toString() : null);
			}
		}, login,false);
	}
	
	private void notifyRes(String res) {
		if (mCallback != null) {
			mCallback.onFinished(res);
		}
	}
}
