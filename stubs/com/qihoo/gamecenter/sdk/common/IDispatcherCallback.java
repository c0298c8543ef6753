/*
 * Stand-in for the game-centre billing SDK's callback (billing service not available here).
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
