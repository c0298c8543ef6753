/*
 * Registers a phone number with an SMS code and, on success, logs into the new account. run starts
 * a worker thread that creates a random password, sends the registration request over HTTP and
 * checks the reply. A zero errno posts a LoginByAccountAndPwdTask with the phone and that
 * password, and its result is forwarded. Any other outcome posts the decoded reply. Both paths
 * report through mHandler, so the callback runs on the looper of the thread that constructed the
 * task.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ServerRetParseRes;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class LoginBySmsCodeTask implements ExecutorLayer{

	private static final String TAG = "Plugin.LoginBySmsCodeTask";
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	
	private Handler mHandler = new Handler();
	private String mPhone;
	private String mSmsCode;
	
	
	public LoginBySmsCodeTask(String phone, String smsCode) {
		mPhone = phone;
		mSmsCode = smsCode;
	}
	
	@Override
	public void run(Context context, int protocolVer, Intent sdkConfig, IDispatcherCallback callback) {
		mContext = context;
		mIntent = sdkConfig;
		if(mIntent==null) mIntent = new Intent();
		mCallback = callback;
		
		// use new thread
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// register phone on User Center
				final String randomPwd = Utils.genQihooAccountRandomPwd();
				String url = RegisterUtils.getRegisterWithSmsCodeUrl(mContext, mPhone, randomPwd, mSmsCode, null);
				String regres = HttpServerAgentImpl.getInstance(mContext, null).doGetHttpResp(url);
				LogUtil.d(TAG, "reg res = ", regres);
				// check registerRes
				final ServerRetParseRes regResult = Utils.checkUserCenterServerResult(TAG, mContext, regres, url);
				try {
					// A register response that can't be parsed counts as a failure.
					int errno = regResult.jsono == null ? -1 : regResult.jsono.optInt("errno", -1);
					// success
					if( errno==0 ) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// Runs the account login on the handler thread with the phone as
								// account name and protocol version 1; its result goes to this
								// task's callback unchanged.
								new LoginByAccountAndPwdTask(mPhone,randomPwd).run(mContext, 1, mIntent, new IDispatcherCallback() {
									@Override
									public void onFinished(String data) {
										notifyRes(data);
									}
								});
							}
						});
					} else {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// On a failure the decoded server response, or null, is passed on
								// as it stands.
								notifyRes(regResult.decoded);
							}
						});
					}
				} catch (Exception e) {
					// An exception before either post is only printed, and the callback is then
					// not called.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void notifyRes(String res){
		if(mCallback!=null){
			mCallback.onFinished(res);
		}
	}
}
