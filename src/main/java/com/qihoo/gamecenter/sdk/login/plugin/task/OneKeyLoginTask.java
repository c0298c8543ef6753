/*
 * Performs a one-key login: UpLineSmsRegister runs the registration step, and its result decides
 * whether a token login follows. When the registration reply's errno is 0 or 1037, its tmptoken
 * and mobile configure the LoginLogic for temporary-token login and doLogin runs. The login reply
 * goes to the dispatcher callback, after onLoginSuccess when its errno is 0.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.UpLineSmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginTask implements ExecutorLayer{
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	private LoginLogic mLoginLogic;
	private static final String TAG = "Plugin.OneKeyLoginTask";
	
	public OneKeyLoginTask() {
	}
	
	@Override
	public void run(Context context, int protocolVer, Intent intent,
			IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		mContext = context;
		mIntent = intent;
		mCallback = callback;
		// Built before registration starts so the listener can configure it once the result
		// arrives.
		mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);
		UpLineSmsRegListener listener = new UpLineSmsRegListener() {			
			@Override
			public void onOneKeyLoginResult(Map<String, String> result) {
				LogUtil.d(TAG, "result = ", result);
				// The reply is expected as JSON text under the "result" key; an empty or missing
				// value skips straight to reporting it.
				String res = result.get("result");
				if (!TextUtils.isEmpty(res)) {
					try {
						JSONObject joRes = new JSONObject(res);
						int errno = joRes.optInt("errno", -1);
						switch(errno) {
						// Both 1037 and 0 lead to the token login; any other errno, including the
						// -1 used for a missing field, falls through.
						case 1037:
						case 0:
							// getString throws if tmptoken or mobile is absent, which lands in the
							// catch and reports the raw result instead.
							String strToken = joRes.getString("tmptoken");//tmptoken
							String strPhone = joRes.getString("mobile");
							mLoginLogic.setTokenLoginParam(new LoginLogic.LoginByTokenParam(strPhone, strToken, null));
							mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_TMP_TOKEN);
							mLoginLogic.setCurLoginAccount(strPhone);
							Login login=mLoginLogic.genLogin(true, true, null,null);
							// The token login result is what the callback gets; the raw result below
							// is reported only when no token login was started.
							mLoginLogic.doLogin(new LoginListener() {
								@Override
								public void onLoginResult(JSONObject jsonObj) {
									LogUtil.d(TAG, "login res = ", jsonObj);
									try{
										// Only an explicit 0 marks success; the reply is forwarded
										// whatever its errno.
										int errno = jsonObj.optInt("errno", -1);
										if(errno == 0) {
											mLoginLogic.onLoginSuccess(jsonObj, mLoginLogic.getCurLoginAccount(), null, false);
										}
									}catch (Exception e) {
										e.printStackTrace();
									}	
									notifyRes(jsonObj != null ? jsonObj.toString() : null);
								}
							}, login,false);
							return;
						default:
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			
				// Reached when no token login was started, so the callback gets the raw
				// registration result, possibly null.
				notifyRes(res);
			}//end onOneKeyLoginResult
		};
		UpLineSmsRegister upLineSmsRegister = new UpLineSmsRegister();
		upLineSmsRegister.start(context, intent, listener);
	}
			
	private void notifyRes(String res) {
		if (mCallback != null) {
			mCallback.onFinished(res);
		}
	}
}
