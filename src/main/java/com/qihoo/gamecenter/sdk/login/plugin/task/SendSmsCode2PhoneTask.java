/*
 * Requests an SMS verification code for the phone number given at construction and passes
 * SmsCodeFetcher's result string unchanged to the dispatcher callback. Before fetching, run checks
 * whether that number matches the device's own number. It passes this, along with the registered
 * flag from the constructor, to the fetcher.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetchListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class SendSmsCode2PhoneTask implements ExecutorLayer{
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	private static final String TAG = "Plugin.SendSmsCode2PhoneTask";
	private String mPhone;
	private boolean mPhoneRegisted;
	public SendSmsCode2PhoneTask(String phone, boolean phoneRegisted) {
		this.mPhone = phone;
		this.mPhoneRegisted = phoneRegisted;
	}

	@Override
	public void run(Context context, int protocolVer, Intent intent,
			IDispatcherCallback callback) {
		
		mContext = context;
		mIntent = intent;
		mCallback = callback;
		
		boolean isLocalPhone = false;
		String localPhone = Utils.getLocalPhoneNumber(mContext);
		// The match is an exact string comparison, so the same number written in another format
		// counts as not local; an empty or unavailable local number never matches.
		if (!TextUtils.isEmpty(localPhone) && localPhone.equals(mPhone)) {
			isLocalPhone = true;
		}
		
		SmsCodeFetcher fetcher = new SmsCodeFetcher(mContext, null);
		fetcher.fetchSmsCode(mPhone, isLocalPhone, mPhoneRegisted, new SmsCodeFetchListener() {
			@Override
			public void onSmsCodeFetched(String result) {
				// With no callback the fetched result is dropped.
				if (mCallback != null) {
					mCallback.onFinished(result);
				}
			}
		});
	}
}
