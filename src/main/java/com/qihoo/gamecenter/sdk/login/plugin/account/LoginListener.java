package com.qihoo.gamecenter.sdk.login.plugin.account;

import org.json.JSONObject;

/**
 * Receives the answer of one login. A cancelled listener is given no answer.
 */
public abstract class LoginListener {
	/**
	 * volatile, so a cancel made on one thread is seen by the thread that delivers the answer.
	 */
	private volatile boolean mCancelled = false;

	public abstract void onLoginResult(JSONObject jsonObj);

	public void setCancelled() {
		mCancelled = true;
	}

	boolean isCancelled() {
		return mCancelled;
	}
}
