package com.qihoo.gamecenter.sdk.login.plugin.utils;

import com.qihoo.gamecenter.sdk.login.api.ICurrentUser;

/**
 * Holds the app's current-user interface.
 */
public class CurrentUserProxy {
	/**
	 * The instance is created eagerly, so getInstance needs no lock.
	 */
	private static final CurrentUserProxy INSTANCE = new CurrentUserProxy();
	private ICurrentUser mCurrentUser;

	public static CurrentUserProxy getInstance() {
		return INSTANCE;
	}

	public void setCurrentUser(ICurrentUser user) {
		mCurrentUser = user;
	}

	/**
	 * False while the app has set no interface.
	 */
	public boolean getDbgSandBox() {
		// When an interface is set, its answer is returned unchanged.
		return mCurrentUser != null && mCurrentUser.getDbgSandBox();
	}
}
