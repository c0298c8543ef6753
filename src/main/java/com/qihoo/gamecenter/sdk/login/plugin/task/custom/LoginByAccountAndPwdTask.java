/*
 * Logs in with a given account name and password through LoginLogic once the account service is
 * connected. run stores its arguments, builds the LoginLogic and the connector, and connects.
 * onAccountSvcConnectRes then runs doAccountLogin, whose login listener passes the result to
 * notifyRes. notifyRes calls the dispatcher callback and disconnects.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.GarvoTorMd5Util;

import org.json.JSONObject;

public class LoginByAccountAndPwdTask implements ExecutorLayer,IAccountSvcConListener {

	private static final String TAG = "Plugin.LoginByAccountAndPwdTask";
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	
	private String mAccount;
	private String mPwd;
	private AccountSvcConnector mConnector;
	private LoginLogic mLoginLogic;
	
	/**
	 * Only stores the credentials; nothing is sent until run is called and the service connects.
	 */
	public LoginByAccountAndPwdTask(String account, String pwd) {
		mAccount = account;
		mPwd = pwd;
	}
	
	@Override
	public void run(Context context, int protocolVer, Intent sdkConfig, IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		
		mContext = context;
		mIntent = sdkConfig;
		if(mIntent==null) mIntent = new Intent();
		mCallback = callback;
		
		// create loginLogic and serviceConnector
		mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);
		mConnector = new AccountSvcConnector(mContext,mIntent,mLoginLogic);
		
		// do connect to service
		mConnector.doConnect(this);
		
		
	}

	
	private void notifyRes(String res){
		if(mCallback!=null){
			mCallback.onFinished(res);
		}
		// Disconnects after the callback, ending the connection opened in run.
		mConnector.doDisConnect();
	}
	
	@Override
	public void onAccountSvcConnectRes(IAccountService service) {
		doAccountLogin();
		
	}

	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}
	
	private void doAccountLogin() {
		mLoginLogic.setCurLoginAccount(mAccount);
		// LoginLogic is given the lower-case MD5 digest of the password, not the plain text.
		String pwd = GarvoTorMd5Util.md5LowerCase(mPwd);
		mLoginLogic.setCurLoginPwd(pwd);
		// account and password login
		mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
		
		// default login owner
		Login login = mLoginLogic.genLogin(true,true,null,null);
		
		// do original login
		mLoginLogic.doLogin(new LoginListener() {

			@Override
			public void onLoginResult(JSONObject jsonObj) {
				LogUtil.d(TAG, "login res = ", jsonObj);
				try {
					// A null result throws here and is caught, so notifyRes still runs and is
					// given null.
					int errno = jsonObj.optInt("errno", -1);
					// success
					if( errno==0 )
						mLoginLogic.onLoginSuccess(jsonObj,mLoginLogic.getCurLoginAccount(),null,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result is reported whether or not errno is 0; only a success also goes
				// through onLoginSuccess.
				notifyRes(jsonObj!=null ? jsonObj.toString() : null);
			}
			
		},login,false);
	}
	
}
