/*
 * Requests an SMS verification code for a phone number and passes the fetcher's result string to
 * the dispatcher callback unchanged. run first checks whether the number is the device's own, then
 * hands that flag and the registered flag to SmsCodeFetcher.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetchListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class SendSmsCode2PhoneTask implements ExecutorLayer{

	private static final String TAG = "Plugin.SendSmsCode2PhoneTask";
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	
	private String mPhone;
	private boolean mPhoneRegisted;
	
	public SendSmsCode2PhoneTask(String phone, boolean registed) {
		mPhone = phone;
		mPhoneRegisted = registed;
	}

	@Override
	public void run(Context context, int protocolVer, Intent sdkConfig, IDispatcherCallback callback) {

		mContext = context;
		mIntent = sdkConfig;
		if( mIntent==null ) mIntent = new Intent();
		mCallback = callback;
		
		boolean isLocalPhone = false;
		String localPhone = Utils.getLocalPhoneNumber(mContext);
		// Matches only on exact string equality, so the same number written another way, such as
		// with a country prefix, counts as not local.
		if( !TextUtils.isEmpty(localPhone) && localPhone.equals(mPhone) )
			isLocalPhone = true;
		
		// accquire SMS Code
		new SmsCodeFetcher(mContext,null).fetchSmsCode(mPhone, isLocalPhone, mPhoneRegisted, new SmsCodeFetchListener() {
			
			@Override
			public void onSmsCodeFetched(String result) {
				// notify
				if(mCallback!=null)
					mCallback.onFinished(result);
			}
		});
	}

}
