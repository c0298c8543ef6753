package com.qihoo.gamecenter.sdk.login.plugin.account;

import java.util.Map;

/**
 * Receives the result of an up-line SMS registration under the key "result": the user centre's
 * JSON with errno, tmptoken and mobile.
 */
public interface UpLineSmsRegListener {
	/**
	 * Called once per start, on the thread that called start.
	 */
	public void onOneKeyLoginResult(Map<String, String> result);
}
