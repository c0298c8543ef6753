package com.qihoo.gamecenter.sdk.login.common;

/**
 * Lets a screen hand its result back to whoever started the host activity.
 */
public interface ActivityInitInterface {
	/**
	 * The container delivers the result to the starter's callback at most once.
	 */
	public void execCallback(String result);
}
