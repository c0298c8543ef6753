package com.qihoo.gamecenter.sdk.login.api;

/**
 * Set by the app through LoginAPI.setCurrentUserInterface.
 */
public interface ICurrentUser {
	/**
	 * True when the app runs against the sandbox servers, whose certificates are then trusted.
	 */
	public boolean getDbgSandBox();
}
