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

/**
 * Static entry points that start one async login task each; every method is synchronized on the
 * class, so only one call starts a task at a time, though the task itself may run on after the
 * method returns.
 */
public class GoLogin {

	private static final String TAG = "GoLogin";

	/**
	 * 登录
	 */
	public static synchronized void login(Context framework, Intent pluginIntent, Login loginInfo, TaskTermination task) {
		// The instanceof test can only fail on null, so the real rule is that task must be
		// non-null or an IllegalArgumentException is thrown.
		if (task == null || !(task instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
		
		// loginInfo is dereferenced without a null check, so a null Login throws
		// NullPointerException here.
		int loginMethod = loginInfo.getLoginMethodType();
		LogUtil.d(TAG, "login method" + loginMethod);
		switch(loginMethod) {
		// Temporary-token login falls through to the same cookie task as name and password login.
		case Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN:
		case Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD: //用户名密码登录
            new GetLoginCookieTask(framework, pluginIntent, loginInfo).execute(task);
            break;
		case Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT:
			new LoginByQTTask(framework, pluginIntent, loginInfo, loginInfo.getLoginQT()).execute(task);
			break;

		// APPSTORE_SERVICE and UNKNOWN land here; they start no task, so the task callback is
		// never invoked for them.
		default:
			LogUtil.d(TAG, "login type can not process!!");			
		}
	}
	
	/**
     * 换码，获取授权码
     */
	public static synchronized void authorization(Context framework, Intent pluginIntent, Login loginInfo, TaskTermination task) {
		if (task == null || !(task instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
        new GetAuthorizationCodeTask(framework, pluginIntent, loginInfo).execute(task);
	}

	/**
     * 获取access token
     */
	public static synchronized void accessToken(Context framework, Intent pluginIntent, Login loginInfo, TaskTermination task) {
		if (task == null || !(task instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
        new GetAccessTokenTask(framework, pluginIntent, loginInfo).execute(task);
	}
	
	/**
	 * The service-based login goes through this method instead of login(), which does not handle
	 * that method type.
	 */
	public static synchronized void loginByService(Context framework, Intent pluginIntent, Login loginInfo, IAccountService appStoreService, TaskTermination task) {
		if (task == null || !(task instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
	    new LoginByServiceTask(framework, pluginIntent, loginInfo, appStoreService).execute(task);
	}
}
