/*
 * Performs a one-key login. After the account service connects, an uplink SMS registration runs,
 * and when it yields a temporary token that token is used to log in. run builds LoginLogic and the
 * connector and connects; onAccountSvcConnectRes starts doOnekeyLogin, whose listener receives the
 * registration result map. The outcome reaches notifyRes either as the token login result or as
 * the raw registration result. notifyRes calls the dispatcher callback and disconnects.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginTask implements ExecutorLayer,IAccountSvcConListener {

	private static final String TAG = "Plugin.OneKeyLoginTask";
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	
	private LoginLogic mLoginLogic;
	private AccountSvcConnector mConnector;
	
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
		mConnector.doDisConnect();
	}
	
	@Override
	public void onAccountSvcConnectRes(IAccountService service) {
		doOnekeyLogin();
		
	}

	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}
	
	private void doOnekeyLogin() {
		// listener
		UpLineSmsRegListener listener = new UpLineSmsRegListener() {
			
			@Override
			public void onOneKeyLoginResult(Map<String, String> result) {
				LogUtil.d(TAG,"result = ",result);
				
				// The registration reply is the JSON text under the "result" key. An empty or
				// missing value skips straight to reporting it.
				String res = result.get("result"); 
				// not empty
				if(!TextUtils.isEmpty(res)) {
					try {
						JSONObject joRes = new JSONObject(res);
						int errno = joRes.optInt("errno", -1);
						switch (errno) {
						case 0:
						// errno 0 and 1037 take the same path and must carry tmptoken and mobile.
						// getString throws when either is missing, which lands in the catch and
						// reports the raw result.
						case 1037:{
							// tmptoken
							String strToken = joRes.getString("tmptoken");
							String strPhone = joRes.getString("mobile");
							// The phone doubles as the login account, and the token login type is
							// set before genLogin is called.
							mLoginLogic.setTokenLoginParam(new LoginLogic.LoginByTokenParam(strPhone,strToken,null));
							// token login
							mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN);
							mLoginLogic.setCurLoginAccount(strPhone);
							
							// default login owner
							Login login = mLoginLogic.genLogin(true,true,null,null);
							
							// do original login
							mLoginLogic.doLogin(new LoginListener() {

								@Override
								public void onLoginResult(JSONObject jsonObj) {
									LogUtil.d(TAG, "login res = ", jsonObj);
									try {
										// A null login result throws here and is caught, so
										// notifyRes is given null.
										int errno = jsonObj.optInt("errno", -1);
										// success
										if( errno==0 )
											mLoginLogic.onLoginSuccess(jsonObj,mLoginLogic.getCurLoginAccount(),null,false);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Reports the login outcome; the raw result further down is
									// not reported once the token login has started.
									notifyRes(jsonObj!=null ? jsonObj.toString() : null);
								}
								
							},login,false);
							return;
						}
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs when no token login was started, so the registration result is
				// reported then.
				notifyRes(res);
			}
		};
		
		// start uplink sms registration
		UpLineSmsRegister smsRegister = new UpLineSmsRegister();
		// The listener is called with the registration outcome; the task reports nothing until
		// then.
		smsRegister.start(mContext,mIntent,listener);
	}
	
}
