package com.qihoo.gamecenter.sdk.login.api;

/**
 * Receives the result of a LoginAPI call as a JSON string.
 */
public interface LoginCallback {
	/**
	 * The result arrives as JSON text; the app parses it itself.
	 */
	public void onLoginResult(String result);
}
