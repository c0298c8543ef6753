package com.qihoo.gamecenter.sdk.login.common;

/**
 * Receives the result string of a task or a screen started through the dispatcher.
 */
public interface IDispatcherCallback {
	/**
	 * Through the container this is called at most once per id, because the callback is removed on
	 * delivery.
	 */
	public void onFinished(String data);
}
