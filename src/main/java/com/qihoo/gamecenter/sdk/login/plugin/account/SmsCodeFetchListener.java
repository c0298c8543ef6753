package com.qihoo.gamecenter.sdk.login.plugin.account;

/**
 * Receives the user centre's answer to a request for an SMS code.
 */
public interface SmsCodeFetchListener {
	/**
	 * result is the user centre's JSON, or an errno -1 JSON when the network failed.
	 */
	public void onSmsCodeFetched(String result);
}
