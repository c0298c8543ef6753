/*
 * Starts login-related background tasks. login chooses a task from the Login object's method type,
 * while authorization, accessToken and loginByService each start one fixed task. Every entry point
 * first rejects a null TaskTermination and then passes it to the task's execute call. All four
 * methods are static synchronized on this class, so the lock is held only while a task is built
 * and execute is called.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.Intent;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.task.GetAccessTokenTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.GetAuthorizationCodeTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.GetLoginCookieTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginByQTTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginByServiceTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.TaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

public class GoLogin {

	private static final String TAG = "GoLogin";

	/**
	 * 登录
	 */
	public static synchronized void login(Context context, Intent pluginIntent, Login loginInfo, TaskTermination termination) {
		// The instanceof test can only fail on null, so the real rule is that termination must be
		// non-null or an IllegalArgumentException is thrown.
		if (termination == null || !(termination instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
		
		// loginInfo must be non-null; a null fails here with a NullPointerException before any
		// task is created.
		int loginMethod = loginInfo.getLoginMethodType();
		LogUtil.d(TAG, "login method" + loginMethod);
		switch(loginMethod) {
		// A temporary-token login falls through to the same cookie task as a username/password
		// login, so both take the identical path.
		case Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN:
		case Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD: //用户名密码登录
            new GetLoginCookieTask(context, pluginIntent, loginInfo).execute(termination);
            break;
		case Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT:
			// The QT value is read from loginInfo and handed to the task separately, next to the
			// whole object.
			new LoginByQTTask(context, pluginIntent, loginInfo, loginInfo.getLoginQT()).execute(termination);
			break;

		// Codes 0 (unknown) and 1 (app-store service) land here, as does any unlisted value: only
		// a log line is written, and termination is not passed to any task.
		default:
			LogUtil.d(TAG, "login type can not process!!");			
		}
	}
	
	/**
     * 换码，获取授权码
     */
	public static synchronized void authorization(Context context, Intent pluginIntent, Login loginInfo, TaskTermination termination) {
		if (termination == null || !(termination instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
        // No method-type check is made here, unlike login; the authorization-code task always
        // runs.
        new GetAuthorizationCodeTask(context, pluginIntent, loginInfo).execute(termination);
	}

	/**
     * 获取access token
     */
	public static synchronized void accessToken(Context context, Intent pluginIntent, Login loginInfo, TaskTermination termination) {
		if (termination == null || !(termination instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
        new GetAccessTokenTask(context, pluginIntent, loginInfo).execute(termination);
	}
	
	/**
	 * Only this entry point accepts an IAccountService, which is handed to the task; login does
	 * not route the app-store service code here.
	 */
	public static synchronized void loginByService(Context context, Intent pluginIntent, Login loginInfo, IAccountService appStoreService, TaskTermination termination) {
		if (termination == null || !(termination instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
	    new LoginByServiceTask(context, pluginIntent, loginInfo, appStoreService).execute(termination);
	}
}
